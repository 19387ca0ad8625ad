/*
 * Holds one notice with id, title, description, link and close flag. The outer class has no
 * fields, so only DataBean carries values.
 */
package net.gartalia.bean;

/**
 * 公告
 */
public class AnnouncementBean {

    public static class DataBean {

        private int id;
        private String title;
        private String describe;
        private String contUrl;
        /**
         * An int flag that reads as 0 when never set.
         */
        private int isClose;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getContUrl() {
            return contUrl;
        }

        public int getIsClose() {
            return isClose;
        }
    }
}
