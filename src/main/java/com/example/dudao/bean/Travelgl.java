/*
 * Holds one station guide entry: the station's id, name, title, description and image path. Each
 * can be read and set as a string.
 */
package com.example.dudao.bean;

/**
 * A station guide of a line (0307).
 */
public class Travelgl {
	/**
	 * name and stationTitle are separate fields. Setting one leaves the other unchanged.
	 */
	private String name;
	private String stationDesc;
	private String stationImage;
	private String id;
	private String stationTitle;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStationDesc() {
		return stationDesc;
	}

	public void setStationDesc(String stationDesc) {
		this.stationDesc = stationDesc;
	}

	public String getStationImage() {
		return stationImage;
	}

	public void setStationImage(String stationImage) {
		this.stationImage = stationImage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStationTitle() {
		return stationTitle;
	}

	public void setStationTitle(String stationTitle) {
		this.stationTitle = stationTitle;
	}
}
