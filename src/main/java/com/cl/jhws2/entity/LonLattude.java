/*
 * Serializable point that stores longitude and latitude as strings, plus an optional creation time
 * string.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;

public class LonLattude implements Serializable {

	private static final long serialVersionUID = -7111674547474871749L;

	private String lon;
	private String lat;

	private String createTime;

	public LonLattude() {
		super();
	}

	public LonLattude(String lon, String lat, String createTime) {
		super();
		this.lon = lon;
		this.lat = lat;
		this.createTime = createTime;
	}
	/**
	 * Takes latitude first, the reverse of the three-argument constructor, and leaves createTime
	 * null.
	 */
	public LonLattude(String lat, String lon) {
		super();
		this.lon = lon;
		this.lat = lat;
		
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

}
