/*
 * Holds one cart row as strings; every field has both a getter and a setter, so a list of rows can
 * be read and updated in place.
 */
package com.example.dudao.bean;

/**
 * A row of the cart (0604); isselect "1" when the row is ticked.
 */
public class CartInfo {
	private String commoditySpec;
	/**
	 * commodityNum and commodityPrice are strings, so a line total needs both parsed, e.g. "2" and
	 * "12.50" give 25.00, and a null or non-numeric value makes parsing throw.
	 */
	private String commodityNum;
	private String commodityId;
	private String commodityType;
	private String commodityPrice;
	private String commodityLogo;
	private String commodityName;
	/**
	 * Holds text, so a tick test must compare with equals rather than ==, and a null value matches
	 * neither the ticked nor the unticked text.
	 */
	private String isselect;

	public String getCommoditySpec() {
		return commoditySpec;
	}

	public void setCommoditySpec(String commoditySpec) {
		this.commoditySpec = commoditySpec;
	}

	public String getCommodityNum() {
		return commodityNum;
	}

	public void setCommodityNum(String commodityNum) {
		this.commodityNum = commodityNum;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public String getCommodityType() {
		return commodityType;
	}

	public void setCommodityType(String commodityType) {
		this.commodityType = commodityType;
	}

	public String getCommodityPrice() {
		return commodityPrice;
	}

	public void setCommodityPrice(String commodityPrice) {
		this.commodityPrice = commodityPrice;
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

	public String getIsselect() {
		return isselect;
	}

	public void setIsselect(String isselect) {
		this.isselect = isselect;
	}
}
