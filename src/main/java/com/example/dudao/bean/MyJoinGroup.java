/*
 * Holds one chat group of the user's list. Its id, name and image url can be read back, while its
 * description and member count are set-only, all as strings.
 */
package com.example.dudao.bean;

/**
 * A class (group chat) the user is in (0444).
 */
public class MyJoinGroup {
	private String id;
	private String name;
	private String description;
	/**
	 * The member count is kept as text, so it is not summed or compared here.
	 */
	private String affiliationscount;
	private String imgurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAffiliationscount(String affiliationscount) {
		this.affiliationscount = affiliationscount;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
