package com.example.dudao.http;

/**
 * The step baseline kept by TraveDB: the step counter's total when it was taken, the day
 * (yyyyMMdd) and the user it belongs to.
 */
public class Users {
	private int paces;
	private String time = "";
	private String urid = "";

	public int getPaces() {
		return paces;
	}

	public void setPaces(int paces) {
		this.paces = paces;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrid() {
		return urid;
	}

	public void setUrid(String urid) {
		this.urid = urid;
	}
}
