/*
 * Holds a list of post entries, each with id, title, content, category, author, counts, time,
 * images, description and share link. None of the fields has a setter. data is null rather than
 * empty when never set, so check it before iterating.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 我的活动（帖子）列表
 */
public class ActivitiesInffoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String content;
        private String category;
        private String userName;
        private int clickCount;
        /**
         * An int, unlike the long createTime in CommentInfoBean, so it tops out at 2147483647.
         */
        private int createTime;
        private String flow;
        private String pic;
        private String iconUrl;
        private String describe;
        private String shareUrl;
        /**
         * newsTag and canComment are plain ints with no named values here. Either one reads as 0
         * when never set.
         */
        private int newsTag;
        private int canComment;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCategory() {
            return category;
        }

        public String getUserName() {
            return userName;
        }

        public int getClickCount() {
            return clickCount;
        }

        public int getCreateTime() {
            return createTime;
        }

        public String getFlow() {
            return flow;
        }

        public String getPic() {
            return pic;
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

        public int getNewsTag() {
            return newsTag;
        }

        public int getCanComment() {
            return canComment;
        }
    }
}
