package com.example.dudao.bean;

/**
 * One page of the Home tab's banner carousel: its image URL and what it links to.
 */
public class ADInfo {
	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
