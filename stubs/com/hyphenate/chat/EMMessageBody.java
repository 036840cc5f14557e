package com.hyphenate.chat;

/** Stand-in for the Hyphenate chat SDK's message body (see {@link EMMessage}). */
public abstract class EMMessageBody {
}
