/*
 * Holds one reply with both ends of the exchange: the image and name of the replier (from*) and of
 * the one replied to (to*). The text, time, ids and both from* values can be read; of the to*
 * pair, only the name has a getter, while the image is set only. Nothing is parsed or checked.
 */
package com.example.dudao.bean;

/**
 * A reply to a comment on a discussion post (0213); replyId is the reply it answers, "" for none.
 */
public class Dkschf {
	private String content;
	private String createDate;
	private String isNewRecord;
	private String id;
	private String remarks;
	private String updateDate;
	/**
	 * imgurl is set only; it is a separate field from fromimageurl, which holds the replier's
	 * image.
	 */
	private String imgurl;
	private String createbyId;
	/**
	 * Because no target is marked by "" rather than null, a top-level test needs a null check
	 * followed by isEmpty; a null check alone misses it.
	 */
	private String replyId;
	private String fromimageurl;
	private String fromnickname;
	private String toimageurl;
	private String tonickname;

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public void setIsNewRecord(String isNewRecord) { this.isNewRecord = isNewRecord; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public void setRemarks(String remarks) { this.remarks = remarks; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getCreatebyId() { return createbyId; }
	public void setCreatebyId(String createbyId) { this.createbyId = createbyId; }
	public String getReplyId() { return replyId; }
	public void setReplyId(String replyId) { this.replyId = replyId; }
	public String getFromimageurl() { return fromimageurl; }
	public void setFromimageurl(String fromimageurl) { this.fromimageurl = fromimageurl; }
	public String getFromnickname() { return fromnickname; }
	public void setFromnickname(String fromnickname) { this.fromnickname = fromnickname; }
	public void setToimageurl(String toimageurl) { this.toimageurl = toimageurl; }
	public String getTonickname() { return tonickname; }
	public void setTonickname(String tonickname) { this.tonickname = tonickname; }
}
