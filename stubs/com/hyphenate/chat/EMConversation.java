package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Hyphenate chat SDK's conversation: the messages with one user or group, in memory. */
public class EMConversation {
	/** Whether the conversation is with one user or a group. */
	public enum EMConversationType {
		Chat, GroupChat
	}

	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	void add(EMMessage message) {
		messages.add(message);
	}
}
