/*
 * Weather holder whose nested DataBean gives weather text, temperature and icon strings; the outer
 * class itself has no fields.
 */
package net.gartalia.bean;

/**
 * 天气
 */
public class WeatherBean {

    public static class DataBean {

        private String weather;
        private String temperature;
        private String icon;

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getIcon() {
            return icon;
        }
    }
}
