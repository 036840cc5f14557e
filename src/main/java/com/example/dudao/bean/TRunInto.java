package com.example.dudao.bean;

/**
 * A walker met on a line (0313): how often and where.
 */
public class TRunInto {
	private String nickName;
	private String userId;
	private String userImage;
	private String meetCount;
	private String messageBody;
	private String messageTarget;
	private String messageType;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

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
