/*
 * Holds one reply to a product comment: its id, the comment and reply ids it links to, its text
 * and image, its author and dates, and the replier's nickname and avatar. Only id, contents,
 * createBy, createDate, nickname and imageurl can be read back. The link ids, image, flags and
 * replys are set-only here.
 */
package com.example.dudao.bean;

/**
 * A reply to a product comment (0110 rows).
 */
public class ProductCommentHf {
	/**
	 * createBy and createUser are separate fields, and only createBy has a getter. commentId and
	 * replyId are stored as given, with no check that they refer to anything.
	 */
	private String id, commentId, replyId, imgUrl, contents, remarks, createBy, createUser, createDate,
			updateBy, updateDate, delFlag, nickname, imageurl, replys;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public void setCommentId(String commentId) { this.commentId = commentId; }
	public void setReplyId(String replyId) { this.replyId = replyId; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public String getContents() { return contents; }
	public void setContents(String contents) { this.contents = contents; }
	public void setRemarks(String remarks) { this.remarks = remarks; }
	public String getCreateBy() { return createBy; }
	public void setCreateBy(String createBy) { this.createBy = createBy; }
	public void setCreateUser(String createUser) { this.createUser = createUser; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public void setUpdateBy(String updateBy) { this.updateBy = updateBy; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
	public void setDelFlag(String delFlag) { this.delFlag = delFlag; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getImageurl() { return imageurl; }
	public void setImageurl(String imageurl) { this.imageurl = imageurl; }
	public void setReplys(String replys) { this.replys = replys; }
}
