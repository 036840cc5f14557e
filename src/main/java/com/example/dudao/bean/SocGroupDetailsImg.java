package com.example.dudao.bean;

/**
 * One picture of a community post: its size and path.
 */
public class SocGroupDetailsImg {
	private String height;
	private String width;
	private String url;

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
