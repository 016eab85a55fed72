/*
 * Package-private holder for a city weather reply: results, date, status and an int error. It has
 * lower-case getters and no setters in this class.
 */
package com.cl.jhws2.entity;

class WeatherPushResp$CityWeaTherResponse {
	private WeatherPushResp$CityWeatherResult results;

	private String date;
	private String status;
	private int error;

	public String getdate() {
		return date;
	}

	public int geterror() {
		return error;
	}

	public WeatherPushResp$CityWeatherResult getresults() {
		return results;
	}

	public String getstatus() {
		return status;
	}
}
