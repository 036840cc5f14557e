package com.hyphenate.chat;

/** Stand-in for the Hyphenate chat client's groups (see {@link EMClient}). */
public class EMGroupManager {
	/** Loads the stored groups: they are in memory already. */
	public void loadAllGroups() {
	}
}
