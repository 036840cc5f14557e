/*
 * Combines a friendship record (its id, dates, owner and friend user ids, and black-list and agree
 * flags) with the friend's own user id, names and avatar. Every value is a string. Only agree,
 * userId, nickname and imageurl can be read back; the other fields are set-only here.
 */
package com.example.dudao.bean;

/**
 * A friend of the user (0408): the friendship row and the friend.
 */
public class MyFriendBean {
	private String id;
	private String isNewRecord;
	private String remarks;
	private String createDate;
	private String updateDate;
	private String owneruserId;
	private String frienduserId;
	private String isblack;
	/**
	 * The agree state is kept as text. No value is checked or converted here.
	 */
	private String agree;
	/**
	 * This field is separate from owneruserId and frienduserId. getUserId returns this field, not
	 * either of those two.
	 */
	private String userId;
	private String username;
	private String nickname;
	private String imageurl;

	public void setId(String id) {
		this.id = id;
	}

	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setOwneruserId(String owneruserId) {
		this.owneruserId = owneruserId;
	}

	public void setFrienduserId(String frienduserId) {
		this.frienduserId = frienduserId;
	}

	public void setIsblack(String isblack) {
		this.isblack = isblack;
	}

	public String getAgree() {
		return agree;
	}

	public void setAgree(String agree) {
		this.agree = agree;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
