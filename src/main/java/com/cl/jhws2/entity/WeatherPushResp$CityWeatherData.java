/*
 * Wraps the list of per-day LocalWeatherData items held in the result's weather_data field.
 */
package com.cl.jhws2.entity;

import java.util.List;

public class WeatherPushResp$CityWeatherData {

	private List<WeatherPushResp$LocalWeatherData> items;

	public List<WeatherPushResp$LocalWeatherData> getitems() {
		return items;
	}
}
