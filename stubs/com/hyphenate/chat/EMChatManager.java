package com.hyphenate.chat;

/** Stand-in for the Hyphenate chat client's conversations (see {@link EMClient}). */
public class EMChatManager {
	/** Loads the stored conversations: they are in memory already. */
	public void loadAllConversations() {
	}
}
