/*
 * Holds a list of detail entries, each with a title, content and click count. data is null when
 * never set.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 轮播详情
 */
public class CarselDetailBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String content;
        private int homeClickNum;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * An int count that reads as 0 when never set.
         */
        public int getHomeClickNum() {
            return homeClickNum;
        }
    }
}
