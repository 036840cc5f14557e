/*
 * Holds one trip group board message as plain strings. The board can read back the text, the
 * sender's name and the sending time. The target and type can only be written, since this class
 * has no getters for them.
 */
package com.example.dudao.bean;

/**
 * A message on a line's trip group board (0312).
 */
public class Formation {
	private String message;
	private String messageTarget;
	private String messageType;
	/**
	 * The sending time is kept as the text it arrives in. Nothing here parses it or orders
	 * messages by it.
	 */
	private String senDingTime;
	private String userName;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageTarget(String messageTarget) {
		this.messageTarget = messageTarget;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getSenDingTime() {
		return senDingTime;
	}

	public void setSenDingTime(String senDingTime) {
		this.senDingTime = senDingTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
