package com.example.dudao.bean;

/**
 * A travel companion in the step ranking of a line (0311).
 */
public class GLfriends extends GLpeoples {
	private String rank;
	private String paces;

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getPaces() {
		return paces;
	}

	public void setPaces(String paces) {
		this.paces = paces;
	}
}
