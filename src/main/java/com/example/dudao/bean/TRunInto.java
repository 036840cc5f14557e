/*
 * Extends the walker row (nickname, user id and avatar) with the number of times the walkers met
 * and a message body. The message target and type are set-only.
 */
package com.example.dudao.bean;

/**
 * A walker met on a line (0313): how often and where.
 */
public class TRunInto extends GLpeoples {
	/**
	 * The meeting count is kept as text, so it is shown as received and never summed here.
	 */
	private String meetCount;
	private String messageBody;
	private String messageTarget;
	private String messageType;

	public String getMeetCount() {
		return meetCount;
	}

	public void setMeetCount(String meetCount) {
		this.meetCount = meetCount;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public void setMessageTarget(String messageTarget) {
		this.messageTarget = messageTarget;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
}
