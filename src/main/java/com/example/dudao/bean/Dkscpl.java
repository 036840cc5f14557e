/*
 * Holds one comment on a discussion post as strings, with a getter and setter for every field, so
 * the whole record can be read back, unlike Dksc, Dkschf, Dkscjl and Dksclt, which each lack some
 * getters.
 */
package com.example.dudao.bean;

/**
 * A comment on a discussion post (0208).
 */
public class Dkscpl {
	private String commentnum;
	private String content;
	private String createDate;
	private String id;
	/**
	 * imageurl and imgurl are separate images with separate getters, so each must be read through
	 * its own accessor.
	 */
	private String imageurl;
	private String imgurl;
	/**
	 * islike and likenum are stored apart, so changing one leaves the other stale; raising likenum
	 * from "4" to "5" means parsing, adding one and writing the string back.
	 */
	private String islike;
	private String isNewRecord;
	private String likenum;
	private String nickname;
	private String remarks;
	private String updateDate;
	private String createbyId;

	public String getCommentnum() { return commentnum; }
	public void setCommentnum(String commentnum) { this.commentnum = commentnum; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImageurl() { return imageurl; }
	public void setImageurl(String imageurl) { this.imageurl = imageurl; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getIslike() { return islike; }
	public void setIslike(String islike) { this.islike = islike; }
	public String getIsNewRecord() { return isNewRecord; }
	public void setIsNewRecord(String isNewRecord) { this.isNewRecord = isNewRecord; }
	public String getLikenum() { return likenum; }
	public void setLikenum(String likenum) { this.likenum = likenum; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getRemarks() { return remarks; }
	public void setRemarks(String remarks) { this.remarks = remarks; }
	public String getUpdateDate() { return updateDate; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
	public String getCreatebyId() { return createbyId; }
	public void setCreatebyId(String createbyId) { this.createbyId = createbyId; }
}
