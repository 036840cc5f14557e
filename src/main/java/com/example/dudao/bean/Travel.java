/*
 * Holds one walking route's display data as package-private String fields with getters and
 * setters; it is not Serializable and has no logic.
 */
package com.example.dudao.bean;

public class Travel {
	 /**
	  * Unlike the fields initialised to "", this one starts as null, as does lineId, so
	  * getStartStationName and getLineId return null on a fresh instance while the other getters
	  * return empty text.
	  */
	 String startStationName;
	/**
	 * Package-private fields can be read and written by any class in com.example.dudao.bean
	 * without going through the setters.
	 */
	String lineStatus = "";
	String headingImage = "";
	String endStationName = "";
	String lineDesc = "";
	String linePaces = "";
	String lineTag = "";
	/**步行路线id*/
 String lineId;
	/**站点*/
 String lineStations = "";

 public String getLineStatus() {
  return lineStatus;
 }
 public String getLineId() {
  return lineId;
 }

 public void setLineId(String lineId) {
  this.lineId = lineId;
 }

 public void setLineStatus(String lineStatus) {
  this.lineStatus = lineStatus;
 }

 public String  getHeadingImage() {
  return headingImage;
 }

 public void setHeadingImage(String headingImage) {
  this.headingImage = headingImage;
 }

 public String  getEndStationName() {
  return endStationName;
 }

 public void setEndStationName(String endStationName) {
  this.endStationName = endStationName;
 }

 public String  getLineDesc() {
  return lineDesc;
 }

 public void setLineDesc(String lineDesc) {
  this.lineDesc = lineDesc;
 }

 public String  getLinePaces() {
  return linePaces;
 }

 public void setLinePaces(String linePaces) {
  this.linePaces = linePaces;
 }

 public String  getLineTag() {
  return lineTag;
 }

 public void setLineTag(String lineTag) {
  this.lineTag = lineTag;
 }

 public String  getStartStationName() {
  return startStationName;
 }

 public void setStartStationName(String startStationName) {
  this.startStationName = startStationName;
 }

 public String getLineStations() {
  return lineStations;
 }

 public void setLineStations(String lineStations) {
  this.lineStations = lineStations;
 }


}
