package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Hyphenate chat client's conversations (see {@link EMClient}), kept in memory. */
public class EMChatManager {
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	/** Loads the stored conversations: they are in memory already. */
	public void loadAllConversations() {
	}

	/** Sends a message: it is added to the conversation with its receiver. */
	public void sendMessage(EMMessage message) {
		getConversation(message.getTo()).add(message);
	}

	/** The conversation with a user or group (made on first use). */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** The conversation with a user or group; made on first use only when asked to. */
	public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type,
			boolean createIfNotExists) {
		return createIfNotExists ? getConversation(username) : conversations.get(username);
	}
}
