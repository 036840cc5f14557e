package com.example.dudao.bean;

/**
 * An article of an author's 学习 tab (0216): a post's fields with a publishing date and a synopsis.
 */
public class Dkscxx extends Dkscjl {
	private String publishdate;
	private String synopsis;

	public void setPublishdate(String publishdate) { this.publishdate = publishdate; }
	public String getSynopsis() { return synopsis; }
	public void setSynopsis(String synopsis) { this.synopsis = synopsis; }
}
