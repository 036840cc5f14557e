/*
 * Holds one community post as strings: a title, a plain-text body and an HTML body side by side,
 * plus author and count data. Only the plain-text body has a getter, so the HTML body cannot be
 * read through this class. No value is parsed or checked on the way in.
 */
package com.example.dudao.bean;

/**
 * A community post as the post lists give it (0428, 0445).
 */
public class CommunityDtInfo {
	private String id;
	private String isNewRecord;
	private String remarks;
	private String createDate;
	private String updateDate;
	private String title;
	/**
	 * contentText and contentHtml are separate fields with nothing keeping them in step, so
	 * setting one leaves the other unchanged.
	 */
	private String contentText;
	private String contentHtml;
	private String iselite;
	private String createbyId;
	private String issee;
	private String nickname;
	/**
	 * imageurl and imgurl are different fields, both readable; swapping their getters would show
	 * one image in place of the other.
	 */
	private String imageurl;
	private String imgurl;
	/**
	 * seenum and commentnum are counts stored as text; parsing them needs a guard, since
	 * Integer.parseInt throws on null or empty strings.
	 */
	private String seenum;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public void setContentHtml(String contentHtml) {
		this.contentHtml = contentHtml;
	}

	public void setIselite(String iselite) {
		this.iselite = iselite;
	}

	public String getCreatebyId() {
		return createbyId;
	}

	public void setCreatebyId(String createbyId) {
		this.createbyId = createbyId;
	}

	public void setIssee(String issee) {
		this.issee = issee;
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

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getSeenum() {
		return seenum;
	}

	public void setSeenum(String seenum) {
		this.seenum = seenum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}
}
