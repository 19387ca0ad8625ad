/*
 * Holds a list of resources plus the collected ids as one comma-separated string. For example,
 * "3,7" splits into two ids, 3 and 7.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 微课资源列表
 */
public class ClassResourceListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ClassResourceItemBean> classResource;
        private String favoriteIds; // 已收藏的资源id，逗号分隔

        public List<ClassResourceItemBean> getClassResource() {
            return classResource;
        }

        public String getFavoriteIds() {
            return favoriteIds;
        }
    }
}
