package com.example.dudao.bean;

/**
 * A chat member's profile as 0414 gives it, cached by DBOpenHelper.
 */
public class ChatMemberInfo {
	private String userId;
	private String username;
	private String nickname;
	private String imageurl;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
