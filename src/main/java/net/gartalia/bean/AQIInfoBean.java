/*
 * Holds one reading as two strings with no setters. Either string reads as null when never set.
 */
package net.gartalia.bean;

/**
 * 空气质量
 */
public class AQIInfoBean {

    public static class DataBean {

        private String aqi;
        private String level;

        public String getAqi() {
            return aqi;
        }

        public String getLevel() {
            return level;
        }
    }
}
