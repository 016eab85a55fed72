/*
 * One day's weather as strings: date, day and night picture URLs, weather, wind and temperature.
 * converToWeatherData copies each of these into a WeatherData$Weather.
 */
package com.cl.jhws2.entity;

public class WeatherPushResp$LocalWeatherData {

	private String date;
	private String dayPictureUrl;
	private String nightPictureUrl;
	private String weather;
	private String wind;
	private String temperature;

	public String getdate() {
		return date;
	}

	public String getdayPictureUrl() {
		return dayPictureUrl;
	}

	public String getnightPictureUrl() {
		return nightPictureUrl;
	}

	public String getweather() {
		return weather;
	}

	public String getwind() {
		return wind;
	}

	public String gettemperature() {
		return temperature;
	}
}
