/*
 * Holds one tag string. For example, "a,b" splits into two tags.
 */
package net.gartalia.bean;

/**
 * 推送标签
 */
public class JpushTagsBean {

    public static class DataBean {

        private String tag; // 逗号分隔

        public String getTag() {
            return tag;
        }
    }
}
