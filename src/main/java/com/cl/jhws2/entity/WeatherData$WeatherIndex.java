/*
 * Holds one living index as four strings. The class has setters only, so nothing in it reads the
 * values back.
 */
package com.cl.jhws2.entity;

/**
 * One living index (title, zs, tipt, des).
 */
public class WeatherData$WeatherIndex {

	private String title;
	private String zs;
	private String tipt;
	private String des;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setZs(String zs) {
		this.zs = zs;
	}

	public void setTipt(String tipt) {
		this.tipt = tipt;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
