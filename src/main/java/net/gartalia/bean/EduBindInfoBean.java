package net.gartalia.bean;

/**
 * 教育账号绑定信息
 */
public class EduBindInfoBean {

    public static class DataBean {

        private int type;
        private String uid;

        public int getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }
    }
}
