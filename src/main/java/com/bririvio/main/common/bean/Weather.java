/*
 * Value holder for one day's forecast: weekday, weather text, and low and high temperatures as
 * ints, all set through the constructor.
 */
package com.bririvio.main.common.bean;

// 天气bean
public class Weather {
	public String dayWeek;// 周几
	public String dayWeather;// 日期对应的天气
	public int lowTemp;// 最低温度
	public int highTemp;// 最高温度

	public Weather(String dayWeek, String dayWeather, int lowTemp, int highTemp) {
		this.dayWeek = dayWeek;
		this.dayWeather = dayWeather;
		this.lowTemp = lowTemp;
		this.highTemp = highTemp;
	}

}
