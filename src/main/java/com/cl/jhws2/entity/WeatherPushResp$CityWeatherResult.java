/*
 * Result block of a city weather reply: the city name, pm25 as an int, and the weather_data and
 * index wrappers. It has getters only, named after the fields in lower case.
 */
package com.cl.jhws2.entity;

class WeatherPushResp$CityWeatherResult {
	private String currentCity;
	private int pm25;
	private WeatherPushResp$CityWeatherData weather_data;
	private WeatherPushResp$CityWeatherDes index;

	public String getcurrentCity() {
		return currentCity;
	}

	public WeatherPushResp$CityWeatherDes getindex() {
		return index;
	}

	public int getpm25() {
		return pm25;
	}

	public WeatherPushResp$CityWeatherData getweather_data() {
		return weather_data;
	}
}
