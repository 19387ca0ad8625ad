/*
 * Carries carousel and advert pictures: a response code and a list of DataBean entries, each
 * pairing a picture address with a content link, icon, description and share link.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 轮播图、广告图
 */
public class PictureInfoBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String picUrl;
        private String contUrl;
        private String iconUrl;
        private String describe;
        private String shareUrl;
        /**
         * isClose and homeClickNum are plain ints, so a missing value reads as 0 and callers
         * cannot tell it apart from an explicit zero.
         */
        private int isClose;
        private int homeClickNum;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPicUrl() {
            return picUrl;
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

        public int getIsClose() {
            return isClose;
        }

        public int getHomeClickNum() {
            return homeClickNum;
        }
    }
}
