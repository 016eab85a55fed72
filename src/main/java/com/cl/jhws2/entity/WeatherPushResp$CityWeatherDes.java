/*
 * Wraps the list of WeatherDes entries held in the result's index field.
 */
package com.cl.jhws2.entity;

import java.util.List;

public class WeatherPushResp$CityWeatherDes {

	private List<WeatherPushResp$WeatherDes> items;

	public List<WeatherPushResp$WeatherDes> getitems() {
		return items;
	}
}
