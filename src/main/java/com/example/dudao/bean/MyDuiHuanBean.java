/*
 * Describes one redeemable item: its name and logo for display, and its price as two whole-number
 * parts, book coins and cash. The validity window and the commodity id are stored but have no
 * getters here.
 */
package com.example.dudao.bean;

/**
 * An item of the wallet's redeem area (0607): its price in book coins and cash.
 */
public class MyDuiHuanBean {
	private String startTime;
	private String endTime;
	private String commodityId;
	/**
	 * The cash part is held in whole units as an int. If setCash is never called it stays 0, the
	 * default for an int field.
	 */
	private int cash;
	/**
	 * The book coin part is also an int, so it defaults to 0 when unset and holds no fractions.
	 */
	private int bookCoin;
	private String commodityLogo;
	private String commodityName;

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public int getCash() {
		return cash;
	}

	public void setCash(int cash) {
		this.cash = cash;
	}

	public int getBookCoin() {
		return bookCoin;
	}

	public void setBookCoin(int bookCoin) {
		this.bookCoin = bookCoin;
	}

	public String getCommodityLogo() {
		return commodityLogo;
	}

	public void setCommodityLogo(String commodityLogo) {
		this.commodityLogo = commodityLogo;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}
}
