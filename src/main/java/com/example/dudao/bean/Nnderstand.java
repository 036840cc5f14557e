/*
 * Pairs a shelf book's server data (ids, author, title, press, cover and dates) with two local
 * booleans used by the edit mode list. Both booleans start false, the Java default, so a newly
 * built book is neither checked nor shown until the list sets them.
 */
package com.example.dudao.bean;

/**
 * A book on the user's reading-notes shelf (0501); checked and shown in edit mode.
 */
public class Nnderstand {
	private String id;
	private String authorname;
	private String bookname;
	private String createDate;
	private String books;
	private String isNewRecord;
	private String dksfAuthor;
	private String remarks;
	private String imgurl;
	private String pressname;
	private String updateDate;
	/**
	 * The publication date is stored as the server's text. Nothing here parses it as a date.
	 */
	private String pubdate;
	/**
	 * This selection state lives only in this object and defaults to false. It is not one of the
	 * values the server sends.
	 */
	private boolean checked;
	/**
	 * This flag is independent of checked. Setting one never changes the other, so a book can be
	 * checked while show is false.
	 */
	private boolean show;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getAuthorname() { return authorname; }
	public void setAuthorname(String authorname) { this.authorname = authorname; }
	public String getBookname() { return bookname; }
	public void setBookname(String bookname) { this.bookname = bookname; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public void setBooks(String books) { this.books = books; }
	public void setIsNewRecord(String isNewRecord) { this.isNewRecord = isNewRecord; }
	public void setDksfAuthor(String dksfAuthor) { this.dksfAuthor = dksfAuthor; }
	public void setRemarks(String remarks) { this.remarks = remarks; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getPressname() { return pressname; }
	public void setPressname(String pressname) { this.pressname = pressname; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
	public String getPubdate() { return pubdate; }
	public void setPubdate(String pubdate) { this.pubdate = pubdate; }
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
	public boolean isShow() { return show; }
	public void setShow(boolean show) { this.show = show; }
}
