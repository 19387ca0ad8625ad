/*
 * Carries TV carousel detail as a list of DataBean entries, each a title paired with its content
 * text.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 电视轮播详情
 */
public class TVCarserBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
