/*
 * Holds one binding record: a type code and the uid bound under it. The outer class carries no
 * fields.
 */
package net.gartalia.bean;

/**
 * 教育账号绑定信息
 */
public class EduBindInfoBean {

    public static class DataBean {

        private String type; // JY 教育
        private String uid;

        public String getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }
    }
}
