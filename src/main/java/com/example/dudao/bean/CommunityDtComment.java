/*
 * Holds one comment on a post with its author's display data, all as strings. Getters exist for
 * the id, content, createDate, createbyId, nickname, imageurl and commentnum; the remaining fields
 * are set only. Values are stored exactly as given, with no parsing or checks.
 */
package com.example.dudao.bean;

/**
 * A comment on a community post (0433).
 */
public class CommunityDtComment {
	private String id;
	/**
	 * A String here, unlike the boolean of the same name in BannerInfoBean, so code that expects
	 * one type cannot be shared between the two beans.
	 */
	private String isNewRecord;
	private String remarks;
	private String createDate;
	private String updateDate;
	private String content;
	private String floor;
	private String createbyId;
	private String islike;
	private String nickname;
	private String imageurl;
	private String imgurl;
	/**
	 * likenum is set with no getter, while commentnum can be read; a like count cannot be read
	 * back through this class.
	 */
	private String likenum;
	private String commentnum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getCreatebyId() {
		return createbyId;
	}

	public void setCreatebyId(String createbyId) {
		this.createbyId = createbyId;
	}

	public void setIslike(String islike) {
		this.islike = islike;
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

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setLikenum(String likenum) {
		this.likenum = likenum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}
}
