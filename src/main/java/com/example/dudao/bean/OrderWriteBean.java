/*
 * Collects the product data and price parts for writing an order, as text fields with getter and
 * setter pairs and no logic. Most field names match those in OrderDetailasBean, yet neither type
 * refers to the other, so moving data between them means copying field by field; it has no order
 * number, status or delivery data.
 */
package com.example.dudao.bean;

import java.io.Serializable;

/**
 * 从购买书籍和订单书籍得到信息
 */
public class OrderWriteBean implements Serializable {


    /**
     * Kept at 1L so serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 从购买书籍和订单书籍得到信息，如果是购买书籍，则是书籍id，如果是订单书籍，则是订单id
     */
    private String commodityId;
    /**
     * 商品数量
     */

    private String num;
    /**
     * 商品类型
     */

    private String commodityType;
    /**
     * 商品名称
     */
    private String commodityName;
    /**
     * 商品logo
     */
    private String commodityLogo;
    /**
     * 商品费用
     */
    private String commodityPrice;
    /**
     * 积分抵消金额
     */
    private String bookCoin;
    /**
     * 会员优惠
     */
    private String vipMinus;
    /**
     * 商品运费
     */
    private String commodityFreight;
    /**
     * 商品总价
     */
    private String commodityTotal;
    /**
     *
     会员价格
     */
    private String vipPrice;

    public String getVipMinus() {
        return vipMinus;
    }

    public void setVipMinus(String vipMinus) {
        this.vipMinus = vipMinus;
    }

    /**
     * Quantity as text: "2" parses to 2, while an empty or null value makes Integer.parseInt
     * throw.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

	public String getCommodityFreight() {
		return commodityFreight;
	}

	public void setCommodityFreight(String commodityFreight) {
		this.commodityFreight = commodityFreight;
	}

	/**
	 * Nothing stored records which kind of id the value is, so the caller must know that from
	 * where the bean was filled.
	 */
	public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getBookCoin() {
        return bookCoin;
    }

    public void setBookCoin(String bookCoin) {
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

    public String getCommodityTotal() {
        return commodityTotal;
    }

    public void setCommodityTotal(String commodityTotal) {
        this.commodityTotal = commodityTotal;
    }

    /**
     * Type codes are not listed or checked here; any text is stored.
     */
    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }
}
