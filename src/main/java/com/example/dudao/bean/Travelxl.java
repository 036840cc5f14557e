package com.example.dudao.bean;

/**
 * A fellow traveller on the walked line (0309).
 */
public class Travelxl {
	private String nickName;
	private String userId;
	private String userImage;

	public void setNickName(String nickName) {
		this.nickName = nickName;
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
