package com.example.dudao.bean;

/**
 * An article of an author's 学习 tab (0216).
 */
public class Dkscxx {
	private String id;
	private String commentnum;
	private String content;
	private String createDate;
	private String issee;
	private String isNewRecord;
	private String imageurl;
	private String remarks;
	private String publishdate;
	private String createbyId;
	private String title;
	private String updateDate;
	private String nickname;
	private String seenum;
	private String imgurl;
	private String synopsis;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getCommentnum() { return commentnum; }
	public void setCommentnum(String commentnum) { this.commentnum = commentnum; }
	public void setContent(String content) { this.content = content; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public void setIssee(String issee) { this.issee = issee; }
	public void setIsNewRecord(String isNewRecord) { this.isNewRecord = isNewRecord; }
	public void setImageurl(String imageurl) { this.imageurl = imageurl; }
	public void setRemarks(String remarks) { this.remarks = remarks; }
	public void setPublishdate(String publishdate) { this.publishdate = publishdate; }
	public String getCreatebyId() { return createbyId; }
	public void setCreatebyId(String createbyId) { this.createbyId = createbyId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getSeenum() { return seenum; }
	public void setSeenum(String seenum) { this.seenum = seenum; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getSynopsis() { return synopsis; }
	public void setSynopsis(String synopsis) { this.synopsis = synopsis; }
}
