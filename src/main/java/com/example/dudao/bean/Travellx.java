/*
 * Records one station report of the walked line: the arrival flag, destination id and name,
 * coordinates and user name. All are strings that can only be set.
 */
package com.example.dudao.bean;

/**
 * A station of the walked line as 0302 reports it (arriveFlag "1": just arrived).
 */
public class Travellx {
	private String arriveFlag;
	private String destinationId;
	private String destinationName;
	/**
	 * The coordinates are kept as text in two fields. Nothing here parses them or checks their
	 * range.
	 */
	private String locationX;
	private String locationY;
	private String userName;

	public void setArriveFlag(String arriveFlag) {
		this.arriveFlag = arriveFlag;
	}

	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public void setLocationX(String locationX) {
		this.locationX = locationX;
	}

	public void setLocationY(String locationY) {
		this.locationY = locationY;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
