/*
 * Holds one comment on a shop's good, every field as a string: the author id, nickname and avatar,
 * the text and image, the date, and the like and reply counters. Because likenum is a string,
 * changing it means parsing and reformatting the number outside this class. The like state in
 * islike has to be set separately.
 */
package com.example.dudao.bean;

/**
 * A comment on a brand shop's good (0107 rows); the comment list changes its like state and count
 * when the user likes it.
 */
public class ProductComment {
	/**
	 * imgUrl and imageurl are separate fields whose names differ only in letter case. Each setter
	 * fills only its own field.
	 */
	private String id, createBy, nickname, imageurl, contents, imgUrl, createDate, islike, likenum, commentnum;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getCreateBy() { return createBy; }
	public void setCreateBy(String createBy) { this.createBy = createBy; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getImageurl() { return imageurl; }
	public void setImageurl(String imageurl) { this.imageurl = imageurl; }
	public String getContents() { return contents; }
	public void setContents(String contents) { this.contents = contents; }
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public String getIslike() { return islike; }
	public void setIslike(String islike) { this.islike = islike; }
	public String getLikenum() { return likenum; }
	public void setLikenum(String likenum) { this.likenum = likenum; }
	public String getCommentnum() { return commentnum; }
	public void setCommentnum(String commentnum) { this.commentnum = commentnum; }
}
