/*
 * Wraps a string response code and a data object whose only content is a list of adverts. Each
 * advert carries its links, share information and display settings. Any level can be null, so
 * check data and then adverts in turn before use.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 广告
 */
public class AdvertAndUpdateVersionBean {

    /**
     * A string, unlike the int code in EduTokenBean, so comparisons need equals rather than ==.
     */
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AdvertsBean> adverts;

        public List<AdvertsBean> getAdverts() {
            return adverts;
        }

        public static class AdvertsBean {

            private int id;
            private String title;
            private String advertUrl;
            private String contUrl;
            private String iconUrl;
            private String describe;
            private String shareUrl;
            /**
             * urlType and isClose are ints with no named values here. Each reads as 0 when never
             * set.
             */
            private int urlType;
            private int isClose;
            /**
             * Converting to milliseconds for a timer needs showTime * 1000, so 3 becomes 3000.
             */
            private int showTime; // 秒

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAdvertUrl() {
                return advertUrl;
            }

            public String getContUrl() {
                return contUrl;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getDescribe() {
                return describe;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public int getUrlType() {
                return urlType;
            }

            public int getIsClose() {
                return isClose;
            }

            public int getShowTime() {
                return showTime;
            }
        }
    }
}
