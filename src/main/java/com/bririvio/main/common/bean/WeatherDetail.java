package com.bririvio.main.common.bean;

/**
 * 天气详情
 */
public class WeatherDetail {
}
