/*
 * Holds a string response code and a list of comments. Each comment has an id, author name, head
 * image, user type, comment text, file path and creation time. data is null when never set.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 评论列表
 */
public class CommentInfoBean {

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
        private String userName;
        private String userHeadImg;
        private int userType;
        private String filterComment;
        private String filePath;
        /**
         * A long, so it is wide enough for a millisecond epoch value.
         */
        private long createTime;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public int getUserType() {
            return userType;
        }

        public String getFilterComment() {
            return filterComment;
        }

        public String getFilePath() {
            return filePath;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
