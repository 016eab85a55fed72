package com.cl.jhws2.entity;

/**
 * The weather of a city as shown, filled from the weather push or the XML reply.
 */
public class WeatherData {

	private int error;
	private String status;
	private String date;
	private String currentCity;
	private WeatherData$WeatherSum weatherSum;

	public int getError() {
		return error;
	}

	public String getStatus() {
		return status;
	}

	public WeatherData$WeatherSum getWeatherSum() {
		return weatherSum;
	}

	/**
	 * The argument is an Integer stored into an int, so passing null throws a NullPointerException
	 * on unboxing.
	 */
	public void SetError(Integer error) {
		this.error = error;
	}

	public void SetStatus(String status) {
		this.status = status;
	}

	public void SetDate(String date) {
		this.date = date;
	}

	public void SetCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public void SetWeatherSum(WeatherData$WeatherSum weatherSum) {
		this.weatherSum = weatherSum;
	}
}
