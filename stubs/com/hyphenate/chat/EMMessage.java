package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's message: a text from the signed-in chat user to a user
 * or a group.
 */
public class EMMessage {
	public enum ChatType {
		Chat, GroupChat
	}

	private final String from;
	private final String to;
	private final EMMessageBody body;

	private EMMessage(String from, String to, EMMessageBody body) {
		this.from = from;
		this.to = to;
		this.body = body;
	}

	/** A text message to {@code username} (a user, or a group's id for a group chat). */
	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(EMClient.getInstance().getCurrentUser(), username, new EMTextMessageBody(content));
	}

	/** A group chat's message: kept, as every message, in the conversation of its receiver. */
	public void setChatType(ChatType chatType) {
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public EMMessageBody getBody() {
		return body;
	}
}
