/*
 * Holds one order's details, from order number and buyer contact data to the price breakdown and
 * product data, as fields read and written through getter and setter pairs. Only orderStatus is
 * numeric; every amount, count and time is text, and no method computes or checks one value
 * against another, so a total is stored as supplied rather than derived.
 */
package com.example.dudao.bean;

import java.io.Serializable;

public class OrderDetailasBean implements Serializable {
    /**
     * Kept at 1L so serialized instances stay readable after compatible field changes; changing it
     * breaks reading older serialized data.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 商品数量
     */
    private String commodityNum;

    /**
     * 详细配送地址
     */
    private String address;

    /**
     * 收货人姓名
     */
    private String receiver;

    /**
     * 订单状态(0.下单成功 1.支付失败 2.支付成功 3.完成)
     */
    private int orderStatus;

    /**
     * 手机号码
     */
    private String mobileNo;
	/**
	 商品费用
	 */
	private String commodityPrice;
	/**
	 积分抵消金额
	 */
	private String bookCoin;
	/**
	 会员优惠
	 */
	private String vipMinus;
	/**
	 商品运费
	 */
	private String commodityFreight;

    /**
     * 订单总额
     */
    private String orderPrice;

	/**
	 * 商品logo
	 */
	private String commodityLogo;
	    /**
		     * 商品名称
     */
    private String commodityName;

	    /**
		     * 商品总价
     */
    private String commodityTotal;

	    /**
		     * 订单创建时间
     */
    private String createTime;
	/**
	 商品规格
	 */
	private String commoditySpec;
	/**
	 会员价格
	 */
	private String vipPrice;

	public String getCommoditySpec() {
		return commoditySpec;
	}

	public void setCommoditySpec(String commoditySpec) {
		this.commoditySpec = commoditySpec;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	/**
	 * The count is text too: Integer.parseInt("3") gives 3, and null throws NumberFormatException.
	 */
	public String getCommodityNum() {
		return commodityNum;
	}

	public void setCommodityNum(String commodityNum) {
		this.commodityNum = commodityNum;
	}

	/**
	 * An instance whose status was never set returns 0, which the field's own code table lists as
	 * a successful order, so an unset status and a real 0 look alike.
	 */
	public int getOrderStatus() {
		return orderStatus;
	}

	/**
	 * Any int is accepted; values outside 0 to 3 are stored as given.
	 */
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	/**
	 * Returns the amount as text; parsing into BigDecimal keeps sums of amounts exact, e.g. "0.10"
	 * plus "0.20" gives 0.30, whereas double gives 0.30000000000000004.
	 */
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

	public String getVipMinus() {
		return vipMinus;
	}

	public void setVipMinus(String vipMinus) {
		this.vipMinus = vipMinus;
	}

	public String getCommodityFreight() {
		return commodityFreight;
	}

	public void setCommodityFreight(String commodityFreight) {
		this.commodityFreight = commodityFreight;
	}

	/**
	 * Returned as set; nothing here recomputes it from price, freight, coin offset or member
	 * discount.
	 */
	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}
}
