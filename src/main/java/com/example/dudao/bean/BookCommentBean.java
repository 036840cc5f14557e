/*
 * Holds one book comment with its author's display data; every field is a String with a getter and
 * setter and no checks, so a value stays null until its setter runs.
 */
package com.example.dudao.bean;

/**
 * A comment on a book as the comment list (0803) sends it.
 */
public class BookCommentBean {
	private String id;
	/**
	 * imgurl and imageurl are separate values with separate accessors, so code that calls the
	 * wrong getter silently reads the other field.
	 */
	private String imgurl;
	private String createDate;
	private String createbyId;
	/**
	 * islike, likenum and commentnum are text; counting or toggling needs parsing, and
	 * Integer.parseInt on null or an empty string throws NumberFormatException.
	 */
	private String islike;
	private String content;
	private String nickname;
	private String imageurl;
	private String likenum;
	private String commentnum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreatebyId() {
		return createbyId;
	}

	public void setCreatebyId(String createbyId) {
		this.createbyId = createbyId;
	}

	public String getIslike() {
		return islike;
	}

	public void setIslike(String islike) {
		this.islike = islike;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getLikenum() {
		return likenum;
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
