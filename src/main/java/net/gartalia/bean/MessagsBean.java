/*
 * Holds a string response code and a list of messages. Each message has ids, a type, title,
 * content, link, extra param, creation time and read state. read is the only field with a setter,
 * so a message can be marked read in memory, for example with setRead(1).
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 我的消息
 */
public class MessagsBean {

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
        private int pushId;
        private int msgType;
        private String title;
        private String content;
        private String url;
        private String param;
        /**
         * A long, so it is wide enough for a millisecond epoch value.
         */
        private long createTime;
        private int read; // 0 未读，1 已读

        public int getId() {
            return id;
        }

        public int getPushId() {
            return pushId;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getParam() {
            return param;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getRead() {
            return read;
        }

        /**
         * Accepts any int. Nothing here limits it to 0 or 1.
         */
        public void setRead(int read) {
            this.read = read;
        }
    }
}
