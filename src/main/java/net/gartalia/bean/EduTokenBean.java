/*
 * Holds a response whose code is an int, unlike the string codes in the other beans, and a data
 * object with the access token. data may be null.
 */
package net.gartalia.bean;

/**
 * 教育平台令牌
 */
public class EduTokenBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
