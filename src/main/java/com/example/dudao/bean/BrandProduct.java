/*
 * Holds one shop good as strings declared on a single line; homeShopId alone has a setter but no
 * getter.
 */
package com.example.dudao.bean;

/**
 * One of a brand shop's goods (0102 rows).
 */
public class BrandProduct {
	/**
	 * All eight fields share one declaration, so a field added here stays null until a matching
	 * setter is written and called.
	 */
	private String id, homeShopId, goodsName, logoUrl, imgUrl, price, freight, iscollect;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public void setHomeShopId(String homeShopId) { this.homeShopId = homeShopId; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public String getLogoUrl() { return logoUrl; }
	public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getFreight() { return freight; }
	public void setFreight(String freight) { this.freight = freight; }
	/**
	 * iscollect is text, not a boolean; a toggle must write the new string back through
	 * setIscollect.
	 */
	public String getIscollect() { return iscollect; }
	public void setIscollect(String iscollect) { this.iscollect = iscollect; }
}
