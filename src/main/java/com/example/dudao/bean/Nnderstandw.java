/*
 * Holds one medal: its name, its images (imgurl, headimg, infohead), the rule text for earning it,
 * and isget, which marks whether the user holds it. The id, dates and remarks are set-only.
 */
package com.example.dudao.bean;

/**
 * A medal and whether the user has it (0511).
 */
public class Nnderstandw {
	private String createDate;
	private String id;
	private String imgurl;
	private String name;
	/**
	 * isget is a string flag, not a boolean. Its values are not checked here, so callers must
	 * compare the text themselves.
	 */
	private String isget;
	/**
	 * The rule text for earning the medal is stored exactly as given.
	 */
	private String getrule;
	private String updateDate;
	private String headimg;
	private String remarks;
	private String isNewRecord;
	private String infohead;

	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public void setId(String id) { this.id = id; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getIsget() { return isget; }
	public void setIsget(String isget) { this.isget = isget; }
	public String getGetrule() { return getrule; }
	public void setGetrule(String getrule) { this.getrule = getrule; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
	public String getHeadimg() { return headimg; }
	public void setHeadimg(String headimg) { this.headimg = headimg; }
	public void setRemarks(String remarks) { this.remarks = remarks; }
	public void setIsNewRecord(String isNewRecord) { this.isNewRecord = isNewRecord; }
	public String getInfohead() { return infohead; }
	public void setInfohead(String infohead) { this.infohead = infohead; }
}
