/*
 * Holds one catalogue book that the notes shelf is filled from. The id, author, title, press and
 * picture can be read back; code, dates, remarks and pubdate are set-only. Its field names differ
 * from the shelf book's (name vs bookname, press vs pressname, picture vs imgurl), so copying one
 * into the other has to map each field by hand.
 */
package com.example.dudao.bean;

/**
 * A book of the catalogue the notes shelf is filled from (0508).
 */
public class Nnderstandxt {
	private String id;
	private String authorname;
	/**
	 * This is the book title, under name rather than the shelf book's bookname.
	 */
	private String name;
	private String createDate;
	private String code;
	private String isNewRecord;
	private String press;
	private String remarks;
	private String picture;
	private String updateDate;
	private String pubdate;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getAuthorname() { return authorname; }
	public void setAuthorname(String authorname) { this.authorname = authorname; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public void setCode(String code) { this.code = code; }
	public void setIsNewRecord(String isNewRecord) { this.isNewRecord = isNewRecord; }
	public String getPress() { return press; }
	public void setPress(String press) { this.press = press; }
	public void setRemarks(String remarks) { this.remarks = remarks; }
	public String getPicture() { return picture; }
	public void setPicture(String picture) { this.picture = picture; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
	public void setPubdate(String pubdate) { this.pubdate = pubdate; }
}
