/*
 * Holds one collected item as strings plus an int type, and is the base of the product and video
 * variants, which add nothing of their own.
 */
package com.example.dudao.bean;

/**
 * A collected book (0638).
 */
public class CollectBookBean {
	private String objectId;
	private String objectTitle;
	private String objectImage;
	private String objectPrice;
	private String objectUrl;
	/**
	 * An int, so it reads 0 until setObjectType runs; like objectUrl, it has no getter here.
	 */
	private int objectType;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectTitle() {
		return objectTitle;
	}

	public void setObjectTitle(String objectTitle) {
		this.objectTitle = objectTitle;
	}

	public String getObjectImage() {
		return objectImage;
	}

	public void setObjectImage(String objectImage) {
		this.objectImage = objectImage;
	}

	public String getObjectPrice() {
		return objectPrice;
	}

	public void setObjectPrice(String objectPrice) {
		this.objectPrice = objectPrice;
	}

	public void setObjectUrl(String objectUrl) {
		this.objectUrl = objectUrl;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}
}
