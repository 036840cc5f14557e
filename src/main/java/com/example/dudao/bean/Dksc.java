/*
 * Holds one author record as strings on compact one-line accessors. name, title, autograph,
 * synopsis and the two image fields can be read, while createDate, updateDate, remarks and
 * isNewRecord are set only. Nothing is parsed or checked.
 */
package com.example.dudao.bean;

/**
 * An author of the author list (0201).
 */
public class Dksc {
	private String id;
	private String autograph;
	/**
	 * bigheadimg and headimg are separate image fields, each with its own getter, so a screen
	 * picks one by calling the matching accessor.
	 */
	private String bigheadimg;
	private String createDate;
	private String headimg;
	private String isNewRecord;
	private String name;
	private String remarks;
	/**
	 * synopsis and title are independent strings; nothing here limits their length or checks for
	 * null.
	 */
	private String synopsis;
	private String title;
	private String updateDate;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getAutograph() { return autograph; }
	public void setAutograph(String autograph) { this.autograph = autograph; }
	public String getBigheadimg() { return bigheadimg; }
	public void setBigheadimg(String bigheadimg) { this.bigheadimg = bigheadimg; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public String getHeadimg() { return headimg; }
	public void setHeadimg(String headimg) { this.headimg = headimg; }
	public void setIsNewRecord(String isNewRecord) { this.isNewRecord = isNewRecord; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setRemarks(String remarks) { this.remarks = remarks; }
	public String getSynopsis() { return synopsis; }
	public void setSynopsis(String synopsis) { this.synopsis = synopsis; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
}
