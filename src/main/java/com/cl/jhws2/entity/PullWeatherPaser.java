/*
 * Implements WeatherPaser with an Android XmlPull parser that walks the event stream once and
 * builds a WeatherData from start tags. A leaf tag is read by stepping one event onto its text and
 * calling getText. The summary and its lists are filled in document order: a results tag creates
 * the WeatherSum, and weather_data and index create its two lists. Each later date or title tag
 * appends a new entry, whose following fields are set through getCurWeatherData or
 * getCurWeatherIndex.
 */
package com.cl.jhws2.entity;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class PullWeatherPaser implements WeatherPaser {
	@Override
	public WeatherData parse(InputStream is) throws IOException,
			XmlPullParserException {
		// Stays null until the START_DOCUMENT event; every START_TAG branch dereferences it.
		WeatherData weatherData = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");// 设置解析的数据源
		int event = parser.getEventType();
		// True until the first date tag is seen: that first date is the response date, and every
		// later date starts a forecast entry.
		boolean flag = true;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {

			case XmlPullParser.START_DOCUMENT:
				weatherData = new WeatherData();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				// Root element; there is nothing to record for it.
				if (parser.getName().equals("CityWeatherResponse")) {
				} else if (parser.getName().equals("error")) {
					parser.getText();
					// Step from the start tag onto its text event; the loop's own next() at the
					// bottom then moves past that text.
					event = parser.next();
					// The text must parse as an integer, otherwise Integer.valueOf throws
					// NumberFormatException.
					weatherData.SetError(Integer.valueOf(parser.getText()));
				} else if (parser.getName().equals("status")) {
					event = parser.next();
					weatherData.SetStatus(parser.getText());
				} else if (parser.getName().equals("date")&&flag) {
					flag = false;
					event = parser.next();
					weatherData.SetDate(parser.getText());
				} else if (parser.getName().equals("results")) {
					// Sets the summary that the branches below reach through getWeatherSum; this
					// method sets it nowhere else, so results must come before currentCity, pm25,
					// weather_data and index in the XML.
					weatherData.SetWeatherSum(new WeatherData$WeatherSum());
				} else if (parser.getName().equals("currentCity")) {
					event = parser.next();
					weatherData.getWeatherSum().SetCurrentCity(parser.getText());
				} else if (parser.getName().equals("pm25")) {
					event = parser.next();
					weatherData.getWeatherSum().Setpm25(parser.getText());
				} else if (parser.getName().equals("weather_data")) {
					// Fresh list that later date tags append forecast entries to.
					List<WeatherData$Weather> weathers = new ArrayList<WeatherData$Weather>();
					weatherData.getWeatherSum().SetWeatherData(weathers);
				} else if (parser.getName().equals("date")) {
					event = parser.next();
					WeatherData$Weather weather =  new WeatherData$Weather();
					weather.SetDate(parser.getText());
					weatherData.getWeatherSum().getWeatherData().add(weather);
				} else if (parser.getName().equals("dayPictureUrl")) {
					event = parser.next();
					weatherData.getWeatherSum().getCurWeatherData()
							.SetDayPictureUrl(parser.getText());
				} else if (parser.getName().equals("nightPictureUrl")) {
					event = parser.next();
					weatherData.getWeatherSum().getCurWeatherData()
							.setNightPictureUrl(parser.getText());
				} else if (parser.getName().equals("weather")) {
					event = parser.next();
					weatherData.getWeatherSum().getCurWeatherData()
							.setWeather(parser.getText());
				} else if (parser.getName().equals("wind")) {
					event = parser.next();
					weatherData.getWeatherSum().getCurWeatherData()
							.setWind(parser.getText());
				} else if (parser.getName().equals("temperature")) {
					event = parser.next();
					weatherData.getWeatherSum().getCurWeatherData()
							.setTemperature(parser.getText());
				} else if (parser.getName().equals("index")) {
					List<WeatherData$WeatherIndex> weatherIndexs = new ArrayList<WeatherData$WeatherIndex>();
					weatherData.getWeatherSum().SetWeatherIndex(weatherIndexs);
				} else if (parser.getName().equals("title")) {
					event = parser.next();
					WeatherData$WeatherIndex weatherIndex = new WeatherData$WeatherIndex();
					weatherIndex.setTitle(parser.getText());
					weatherData.getWeatherSum().getWeatherIndex().add(weatherIndex);
				} else if (parser.getName().equals("zs")) {
					event = parser.next();
					weatherData.getWeatherSum().getCurWeatherIndex()
							.setZs(parser.getText());
				} else if (parser.getName().equals("tipt")) {
					event = parser.next();
					weatherData.getWeatherSum().getCurWeatherIndex()
							.setTipt(parser.getText());
				} else if (parser.getName().equals("des")) {
					event = parser.next();
					weatherData.getWeatherSum().getCurWeatherIndex()
							.setDes(parser.getText());
				} else {
					// Unrecognized tag: advance one extra event, so together with the loop's
					// next() the event right after this tag is never examined.
					event = parser.next();
				}
			}
			// Runs on every iteration, including END_TAG and TEXT events, which the switch
			// ignores; any event value set inside a branch is overwritten here.
			event = parser.next();

		}
		// Fields whose tags never appeared keep whatever the WeatherData constructors gave them.
		return weatherData;
	}
	@Override
	public String serialize(WeatherData data) throws IOException {
		//由android.util.Xml创建一个XmlSerializer实例
		XmlSerializer serializer = Xml.newSerializer();
		//创建一个StringWriter，用于存放数据
		StringWriter writer = new StringWriter();
		//设置输出
		serializer.setOutput(writer);
		//开始序列化
		serializer.startDocument("UTF-8", true);
		return writer.toString();
	}

}
