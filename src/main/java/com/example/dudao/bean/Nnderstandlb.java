/*
 * Holds one reading note: its content in plain and HTML form, an image url, a page number and
 * dates. It also carries the same two local edit mode booleans as the shelf's books, both false
 * until set.
 */
package com.example.dudao.bean;

/**
 * A reading note of a book (0505); checked and shown in edit mode.
 */
public class Nnderstandlb {
	private String id;
	private String contentText;
	private String imgurl;
	private String createDate;
	private String isNewRecord;
	private String remarks;
	private String updateDate;
	/**
	 * The page number is kept as text. Nothing here checks that it is numeric.
	 */
	private String pagenum;
	/**
	 * contentHtml and contentText are separate fields. Setting one does not update the other, so a
	 * caller that changes the note must set both.
	 */
	private String contentHtml;
	/**
	 * The checked flag is local selection state and defaults to false. It is unrelated to show.
	 */
	private boolean checked;
	private boolean show;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getContentText() { return contentText; }
	public void setContentText(String contentText) { this.contentText = contentText; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public void setIsNewRecord(String isNewRecord) { this.isNewRecord = isNewRecord; }
	public void setRemarks(String remarks) { this.remarks = remarks; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
	public String getPagenum() { return pagenum; }
	public void setPagenum(String pagenum) { this.pagenum = pagenum; }
	public String getContentHtml() { return contentHtml; }
	public void setContentHtml(String contentHtml) { this.contentHtml = contentHtml; }
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
	public boolean isShow() { return show; }
	public void setShow(boolean show) { this.show = show; }
}
