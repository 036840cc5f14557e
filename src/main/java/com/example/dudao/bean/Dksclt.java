/*
 * Holds one audio clip's URL, title and time as strings; id, isNewRecord, remarks and updateDate
 * are set but have no getter here.
 */
package com.example.dudao.bean;

/**
 * An audio clip of an author's 聆听 tab (0227).
 */
public class Dksclt {
	private String id;
	/**
	 * Passed on as text with no check, so a null or empty value reaches any caller unchanged.
	 */
	private String voiceurl;
	private String createDate;
	private String isNewRecord;
	private String remarks;
	private String title;
	private String updateDate;

	public void setId(String id) { this.id = id; }
	public String getVoiceurl() { return voiceurl; }
	public void setVoiceurl(String voiceurl) { this.voiceurl = voiceurl; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public void setIsNewRecord(String isNewRecord) { this.isNewRecord = isNewRecord; }
	public void setRemarks(String remarks) { this.remarks = remarks; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
}
