/*
 * Holds a configuration response in two parts. One is access settings: an availability flag, a
 * message, an update flag and a url. The other is a set of cache durations, one int per keyed
 * area. data, access and cache can each be null, so a reader goes from the response to data and
 * then to access or cache, checking each step.
 */
package net.gartalia.bean;

/**
 * 缓存时间配置及访问控制
 */
public class CacheDataBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private AccessBean access;
        private CacheBean cache;

        public AccessBean getAccess() {
            return access;
        }

        public CacheBean getCache() {
            return cache;
        }

        public static class AccessBean {

            /**
             * available and update are int flags, and nothing here limits them to any range. Each
             * reads as 0 when never set.
             */
            private int available;
            private String message;
            private int update;
            private String url;

            public int getAvailable() {
                return available;
            }

            public String getMessage() {
                return message;
            }

            public int getUpdate() {
                return update;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class CacheBean {

            /**
             * One duration per area. No unit is fixed here, and any value never set reads as 0.
             */
            private int gartalia_main_module;
            private int gartalia_main_carousel;
            private int gartalia_main_news;
            private int gartalia_main_upper_adv;
            private int gartalia_main_bottom_adv;
            private int gartalia_layout_feature;
            private int gartalia_layout_announcement;
            private int gartalia_uc_bindList;

            public int getGartalia_main_module() {
                return gartalia_main_module;
            }

            public int getGartalia_main_carousel() {
                return gartalia_main_carousel;
            }

            public int getGartalia_main_news() {
                return gartalia_main_news;
            }

            public int getGartalia_main_upper_adv() {
                return gartalia_main_upper_adv;
            }

            public int getGartalia_main_bottom_adv() {
                return gartalia_main_bottom_adv;
            }

            public int getGartalia_layout_feature() {
                return gartalia_layout_feature;
            }

            public int getGartalia_layout_announcement() {
                return gartalia_layout_announcement;
            }

            public int getGartalia_uc_bindList() {
                return gartalia_uc_bindList;
            }
        }
    }
}
