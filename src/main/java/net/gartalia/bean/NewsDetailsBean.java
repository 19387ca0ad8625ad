/*
 * Carries a post-detail response as a list of DataBean entries, each with title, content, author
 * name and avatar, a time value, address, picture and advise text, all read-only through getters.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 帖子详情
 */
public class NewsDetailsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String content;
        private String userName;
        private String userHeadImg;
        /**
         * Kept as a raw long rather than a formatted string, so any display formatting is left to
         * the caller.
         */
        private long time;
        private String addr;
        private String pic;
        private String advise;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public long getTime() {
            return time;
        }

        public String getAddr() {
            return addr;
        }

        public String getPic() {
            return pic;
        }

        public String getAdvise() {
            return advise;
        }
    }
}
