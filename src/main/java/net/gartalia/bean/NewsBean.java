/*
 * Carries a news list response: a code string plus a list of DataBean entries, each describing one
 * news item with titles, image and link addresses, a click counter and several int flags. Both
 * levels have getters only and nothing in them assigns a field, so any value the source omits
 * stays at its Java default of null or 0.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One news entry; its int codes (type, showType, canComment, newsTag) read 0 and its strings
     * read null whenever the source leaves them out.
     */
    public static class DataBean {

        private int id;
        private int type;
        private int showType;
        private String homeTitle;
        private String subtitle;
        private String homePic;
        private String iconUrl;
        private String describe;
        private String shareUrl;
        private String addr;
        private String sublink;
        /**
         * Held as an int, so an absent count cannot be told apart from zero clicks.
         */
        private int clickCount;
        private String commitState;
        private String flow;
        private int canComment;
        private int newsTag;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getShowType() {
            return showType;
        }

        public String getHomeTitle() {
            return homeTitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getHomePic() {
            return homePic;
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

        public String getAddr() {
            return addr;
        }

        public String getSublink() {
            return sublink;
        }

        public int getClickCount() {
            return clickCount;
        }

        public String getCommitState() {
            return commitState;
        }

        public String getFlow() {
            return flow;
        }

        public int getCanComment() {
            return canComment;
        }

        public int getNewsTag() {
            return newsTag;
        }
    }
}
