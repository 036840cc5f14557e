/*
 * Carries a banner's image and link URLs as strings; only imgurl and linkurl have getters, so they
 * are the only values other code can read from it.
 */
package com.example.dudao.bean;

/**
 * A Home tab banner as 0121 sends it.
 */
public class BannerInfoBean {
	private String id;
	/**
	 * The only boolean here; it reads false until set.
	 */
	private boolean isNewRecord;
	private String createDate;
	private String remarks;
	private String updateDate;
	private String imgurl;
	private String linkurl;
	private String status;

	public void setId(String id) {
		this.id = id;
	}

	public void setIsNewRecord(boolean isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
