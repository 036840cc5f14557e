/*
 * Holds one member row of a society or group chat: the membership record (id, dates, user type and
 * join type) and the user's id, names and avatar. Only userId, usertype, nickname and imageurl can
 * be read back. GroupMemberInfo reuses the class unchanged.
 */
package com.example.dudao.bean;

/**
 * A member of a society or group chat as 0416's users and 0442 give it.
 */
public class SocGroupDetailsInfo {
	private String id;
	private String isNewRecord;
	private String remarks;
	private String createDate;
	private String updateDate;
	private String userId;
	/**
	 * usertype is kept as text, so callers compare strings. It is a separate field from jointype,
	 * which has no getter here.
	 */
	private String usertype;
	private String jointype;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public void setJointype(String jointype) {
		this.jointype = jointype;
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
