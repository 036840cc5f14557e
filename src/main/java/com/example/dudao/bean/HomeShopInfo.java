/*
 * Carries one brand shop of the Home tab as strings. The id, title, logo path and image path can
 * be read back. The area, office and contents can only be set here.
 */
package com.example.dudao.bean;

/**
 * A brand shop in the Home tab's shop list (0101).
 */
public class HomeShopInfo {
	/**
	 * The shop id is stored as given. No check is made on it, so a null or a duplicate id passes
	 * through unchanged.
	 */
	private String id;
	private String title;
	private String logoUrl;
	private String imgUrl;
	private String areaId;
	private String officeId;
	private String contents;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}
}
