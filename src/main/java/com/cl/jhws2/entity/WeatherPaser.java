/*
 * parse reads an InputStream into a WeatherData and may throw I/O or XmlPull errors; serialize
 * returns a String for a WeatherData.
 */
package com.cl.jhws2.entity;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public interface WeatherPaser {

	public WeatherData parse(InputStream is) throws IOException, XmlPullParserException;

	public String serialize(WeatherData weatherData) throws IOException;

}
