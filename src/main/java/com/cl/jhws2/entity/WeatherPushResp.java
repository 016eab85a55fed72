/*
 * Pushed weather message carrying cell identifiers (mcc, mnc, lac, cellId) and a nested city
 * weather reply. converToWeatherData flattens that reply into the WeatherData model. It copies
 * city, date and status to the top level and builds a WeatherSum with the city and pm25 as a
 * string. It then converts each day and each index entry into new WeatherData$Weather and
 * WeatherData$WeatherIndex objects, keeping list order.
 */
package com.cl.jhws2.entity;

import java.util.ArrayList;
import java.util.List;

public class WeatherPushResp extends CommonPushResp {

	private int mcc;
	private int mnc;
	private int lac;
	private int cellId;
	private WeatherPushResp$CityWeaTherResponse cityWeatherResponse;
	String date;
	int error;
	WeatherData$WeatherSum results;
	String status;
	
	public int getCellid() {
		return cellId;
	}

	public int getLac() {
		return lac;
	}

	public int getMcc() {
		return mcc;
	}

	public int getMnc() {
		return mnc;
	}

	public WeatherPushResp$CityWeaTherResponse getcityWeatherResponse() {
		return cityWeatherResponse;
	}

	/**
	 * Requires cityWeatherResponse, its results, the weather_data and index wrappers and both item
	 * lists to be non-null; any null among them ends in a NullPointerException. Empty item lists
	 * yield empty lists in the summary.
	 */
	public WeatherData converToWeatherData() {
		WeatherData weatherData = new WeatherData();
		WeatherData$WeatherSum weatherSum = new WeatherData$WeatherSum();
		WeatherData$Weather tempweather = null;
		WeatherData$WeatherIndex tempweaIndex = null;
		List<WeatherData$Weather> weathers = new ArrayList<WeatherData$Weather>();
		List<WeatherData$WeatherIndex> weatherIndexs = new ArrayList<WeatherData$WeatherIndex>();
		/** 获取城市天气 **/

		weatherData.SetCurrentCity(cityWeatherResponse.getresults().getcurrentCity());
		weatherData.SetDate(cityWeatherResponse.getdate());
		weatherData.SetStatus(cityWeatherResponse.getstatus());
		/** 获取最新天气汇总信息 **/
		weatherSum.SetCurrentCity(cityWeatherResponse.getresults().getcurrentCity());
		// pm25 is an int in the reply but a String in WeatherSum, so 57 becomes "57".
		weatherSum.Setpm25(Integer.toString(cityWeatherResponse.getresults().getpm25()));
		List<WeatherPushResp$LocalWeatherData> curWeathers = cityWeatherResponse.getresults().getweather_data().getitems();
		List<WeatherPushResp$WeatherDes> curWeatherDes = cityWeatherResponse.getresults().getindex().getitems();
		// Copies each day in order, so the output list has the same size as curWeathers.
		for (int i = 0; i < curWeathers.size(); i++) {
			tempweather = new WeatherData$Weather();
			tempweather.SetDate(curWeathers.get(i).getdate());
			tempweather.SetDayPictureUrl(curWeathers.get(i).getdayPictureUrl());
			tempweather.setNightPictureUrl(curWeathers.get(i).getnightPictureUrl());
			tempweather.setTemperature(curWeathers.get(i).gettemperature());
			tempweather.setWeather(curWeathers.get(i).getweather());
			tempweather.setWind(curWeathers.get(i).getwind());
			weathers.add(tempweather);
		}
		// Same for index entries: one new WeatherIndex per WeatherDes, in order.
		for (int i = 0; i < curWeatherDes.size(); i++) {
			tempweaIndex = new WeatherData$WeatherIndex();
			tempweaIndex.setDes(curWeatherDes.get(i).getdes());
			tempweaIndex.setTipt(curWeatherDes.get(i).gettipt());
			tempweaIndex.setTitle(curWeatherDes.get(i).gettitle());
			tempweaIndex.setZs(curWeatherDes.get(i).getzs());
			weatherIndexs.add(tempweaIndex);
		}
		/** 天气集合 **/
		weatherSum.SetWeatherData(weathers);
		/** 天气指数集合 **/
		weatherSum.SetWeatherIndex(weatherIndexs);
		// The summary carries both lists, so callers reach days and index entries through
		// getWeatherSum on the returned object.
		weatherData.SetWeatherSum(weatherSum);

		return weatherData;
	}

}
