/*
 * Holds one shipment step: its text (context) and its time, both kept as the strings received.
 */
package com.example.dudao.bean;

/**
 * A step of a shipment (0637).
 */
public class WuLiuInfoBean {
	private String context;
	private String time;

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
