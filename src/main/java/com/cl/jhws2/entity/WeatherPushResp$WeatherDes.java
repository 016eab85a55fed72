/*
 * One index entry of four strings, tipt, zs, title and des, copied field for field into a
 * WeatherData$WeatherIndex.
 */
package com.cl.jhws2.entity;

public class WeatherPushResp$WeatherDes {

	private String tipt;
	private String zs;
	private String title;
	private String des;

	public String getdes() {
		return des;
	}

	public String gettipt() {
		return tipt;
	}

	public String gettitle() {
		return title;
	}

	public String getzs() {
		return zs;
	}
}
