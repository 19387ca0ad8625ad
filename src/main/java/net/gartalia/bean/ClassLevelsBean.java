/*
 * Holds the list of stages. SortingActivity parses it from JSON, shows each entry's name and
 * passes its id on as levelId.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 微课学段
 */
public class ClassLevelsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String levelName;
        private String levelCode;

        /**
         * Lets code build stage entries directly rather than only through parsing.
         */
        public DataBean(int id, String levelName, String levelCode) {
            this.id = id;
            this.levelName = levelName;
            this.levelCode = levelCode;
        }

        public int getId() {
            return id;
        }

        public String getLevelName() {
            return levelName;
        }
    }
}
