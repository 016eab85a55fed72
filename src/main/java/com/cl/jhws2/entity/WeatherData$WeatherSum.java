/*
 * Groups one city's weather: the city name, pm2.5 text, a list of day forecasts and a list of
 * living indexes, each set through its Set method. The current forecast and index are the last
 * elements of their lists.
 */
package com.cl.jhws2.entity;

import java.util.List;

/**
 * City, pm2.5, the days' forecasts and the living indexes; the current entry is the last one
 * added.
 */
public class WeatherData$WeatherSum {

	private String currentCity;
	private String pm25;
	private List<WeatherData$Weather> weatherData;
	private List<WeatherData$WeatherIndex> weatherIndex;

	public String getCurrentCity() {
		return currentCity;
	}

	public String getpm25() {
		return pm25;
	}

	public List<WeatherData$Weather> getWeatherData() {
		return weatherData;
	}

	public List<WeatherData$WeatherIndex> getWeatherIndex() {
		return weatherIndex;
	}

	public WeatherData$Weather getCurWeatherData() {
		// Takes the last element as the current one. An empty list throws
		// IndexOutOfBoundsException, and a list never set throws NullPointerException.
		return weatherData.get(weatherData.size() - 1);
	}

	public WeatherData$WeatherIndex getCurWeatherIndex() {
		// Same rule as getCurWeatherData: the last index is current, and an empty or unset list
		// throws.
		return weatherIndex.get(weatherIndex.size() - 1);
	}

	public void SetCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public void Setpm25(String pm25) {
		this.pm25 = pm25;
	}

	public void SetWeatherData(List<WeatherData$Weather> weatherData) {
		this.weatherData = weatherData;
	}

	public void SetWeatherIndex(List<WeatherData$WeatherIndex> weatherIndex) {
		this.weatherIndex = weatherIndex;
	}
}
