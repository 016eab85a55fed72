/*
 * Pushed position-share message with longitude and latitude as doubles, plus a map URL and a text
 * description. All four are plain get/set fields on top of CommonPushResp.
 */
package com.cl.jhws2.entity;

public class PositionShareResp extends CommonPushResp {
	
	private double lon;
	private double lat;
	private String posMapUrl;
	private String posInfo;
	public double getLat() {
		return lat;
	}
	public double getLon() {
		return lon;
	}
	public String getPosInfo() {
		return posInfo;
	}
	public String getPosMapUrl() {
		return posMapUrl;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public void setPosInfo(String posInfo) {
		this.posInfo = posInfo;
	}
	public void setPosMapUrl(String posMapUrl) {
		this.posMapUrl = posMapUrl;
	}
	
	@Override
	public String toString() {
		// Prints lon before lat, in field order; null strings appear as the text null.
		return "PositionShareResp [lon=" + lon + ", lat=" + lat + ", posMapUrl=" + posMapUrl + ", posInfo=" + posInfo
				+ "]";
	}
	

}
