package com.example.dudao.bean;

/**
 * A walker on a line: a member of its trip group (0309); the other walker rows extend it.
 */
public class GLpeoples {
	private String nickName;
	private String userId;
	private String userImage;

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
}
