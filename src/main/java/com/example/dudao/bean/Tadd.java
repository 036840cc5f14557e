package com.example.dudao.bean;

/**
 * A user that can be added as a travel companion (0314); agree "-1" not added, "0" added.
 */
public class Tadd {
	private String nickName;
	private String userId;
	private String userImage;
	private String agree;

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

	public String getAgree() {
		return agree;
	}

	public void setAgree(String agree) {
		this.agree = agree;
	}
}
