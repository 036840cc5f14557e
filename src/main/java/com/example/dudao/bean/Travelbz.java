/*
 * Holds one help question with its id and rank, all as strings.
 */
package com.example.dudao.bean;

/**
 * A travel help question (0316).
 */
public class Travelbz {
	private String id;
	private String question;
	/**
	 * The rank is text, so any ordering by it compares characters unless it is parsed first.
	 */
	private String rank;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}
}
