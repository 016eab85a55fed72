/*
 * Holds one day's forecast as strings set through setters. The two picture URLs can be set but
 * have no getters here, so only date, weather, wind and temperature are read back.
 */
package com.cl.jhws2.entity;

/**
 * One day's forecast, as text.
 */
public class WeatherData$Weather {

	private String date;
	private String dayPictureUrl;
	private String nightPictureUrl;
	private String weather;
	private String wind;
	private String temperature;

	public String getDate() {
		return date;
	}

	public String getWeather() {
		return weather;
	}

	public String getWind() {
		return wind;
	}

	public String getTemperature() {
		return temperature;
	}

	public void SetDate(String date) {
		this.date = date;
	}

	public void SetDayPictureUrl(String dayPictureUrl) {
		this.dayPictureUrl = dayPictureUrl;
	}

	public void setNightPictureUrl(String nightPictureUrl) {
		this.nightPictureUrl = nightPictureUrl;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
}
