/*
 * Holds one address record as plain strings, filled through setters and read through getters.
 * Several bookkeeping fields, such as createBy, updateDate, delFlag and remarks, have setters
 * only, so they cannot be read through this class's methods.
 */
package com.example.dudao.bean;

/**
 * A receive address as the address lists send it (0114; 0113 lists the default first).
 */
public class AddressInfoLv {
	private String id;
	private String collect;
	/**
	 * Kept as text, so leading zeros and symbols in the number survive unchanged.
	 */
	private String mobile;
	/**
	 * areaId and streetId are ids, while areaName and streetName are matching display text set
	 * separately; nothing here keeps each pair in step.
	 */
	private String areaId;
	private String streetId;
	private String areaName;
	private String address;
	/**
	 * The default marker is a String, not a boolean, so any test of it must compare text, and it
	 * stays null until its setter runs.
	 */
	private String isdefault;
	private String createBy;
	private String createDate;
	private String updateBy;
	private String updateDate;
	private String delFlag;
	private String streetName;
	private String remarks;
	private String createUser;
	private String replys;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getStreetId() {
		return streetId;
	}

	public void setStreetId(String streetId) {
		this.streetId = streetId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public void setReplys(String replys) {
		this.replys = replys;
	}
}
