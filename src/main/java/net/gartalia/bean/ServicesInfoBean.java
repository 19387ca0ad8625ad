/*
 * Models city service categories as a two-level tree: each DataBean is a category with id, name,
 * icon and address, plus a childInfo list of ChildInfoBean services. The outer class has no fields
 * of its own and acts only as a namespace for the nested types.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 城市服务分类
 */
public class ServicesInfoBean {

    public static class DataBean {

        private int id;
        private String name;
        private String icon;
        private String address;
        /**
         * Nothing in the class initialises this list, so it is null unless the category was filled
         * with children.
         */
        private List<ChildInfoBean> childInfo;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getAddress() {
            return address;
        }

        public List<ChildInfoBean> getChildInfo() {
            return childInfo;
        }

        /**
         * One service inside a category's childInfo list, either filled from data or built by hand
         * through the constructor.
         */
        public static class ChildInfoBean {

            private int id;
            private String name;
            private String icon;
            private String defaultIcon;
            private String address;
            private String code;
            private int type;
            private int isLogin;
            private int isShow;

            /**
             * Sets only id, name, icon, address, type and isShow; defaultIcon and code stay null
             * and isLogin stays 0 for an entry built this way.
             */
            public ChildInfoBean(int id, String name, String icon, String address, int type, int isShow) {
                this.id = id;
                this.name = name;
                this.icon = icon;
                this.address = address;
                this.type = type;
                this.isShow = isShow;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getDefaultIcon() {
                return defaultIcon;
            }

            public String getAddress() {
                return address;
            }

            public String getCode() {
                return code;
            }

            public int getType() {
                return type;
            }

            public int getIsLogin() {
                return isLogin;
            }
        }
    }
}
