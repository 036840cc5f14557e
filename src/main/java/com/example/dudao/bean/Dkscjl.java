/*
 * Holds one discussion post as strings on compact one-line accessors; most fields can be read and
 * written, and the few without getters are set only. Values are kept exactly as set, with no
 * parsing or checks, and stay null until their setters run.
 */
package com.example.dudao.bean;

/**
 * A discussion post of an author's 交流 tab (0203).
 */
public class Dkscjl {
	private String id;
	private String commentnum;
	private String content;
	private String createDate;
	private String issee;
	private String isNewRecord;
	/**
	 * imageurl and imgurl are two separate readable images; which one a screen shows depends only
	 * on which getter it calls.
	 */
	private String imageurl;
	private String remarks;
	/**
	 * iselite is text, so a test must compare strings, and a null value, left when the setter
	 * never runs, matches no flag text.
	 */
	private String iselite;
	private String title;
	private String updateDate;
	private String nickname;
	/**
	 * seenum and commentnum are counts kept as text; showing them needs no parse, but adding to
	 * one needs Integer.parseInt, which throws on null or empty input.
	 */
	private String seenum;
	private String imgurl;
	private String createbyId;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getCommentnum() { return commentnum; }
	public void setCommentnum(String commentnum) { this.commentnum = commentnum; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public void setIssee(String issee) { this.issee = issee; }
	public void setIsNewRecord(String isNewRecord) { this.isNewRecord = isNewRecord; }
	public String getImageurl() { return imageurl; }
	public void setImageurl(String imageurl) { this.imageurl = imageurl; }
	public void setRemarks(String remarks) { this.remarks = remarks; }
	public String getIselite() { return iselite; }
	public void setIselite(String iselite) { this.iselite = iselite; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getSeenum() { return seenum; }
	public void setSeenum(String seenum) { this.seenum = seenum; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getCreatebyId() { return createbyId; }
	public void setCreatebyId(String createbyId) { this.createbyId = createbyId; }
}
