package com.example.dudao.bean;

/**
 * A user that can be added as a travel companion (0314); agree "-1" not added, "0" added.
 */
public class Tadd extends GLpeoples {
	private String agree;

	public String getAgree() {
		return agree;
	}

	public void setAgree(String agree) {
		this.agree = agree;
	}
}
