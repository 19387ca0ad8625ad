/*
 * Holds one subject with its id, the levelId of the stage it belongs to, and its name. None of
 * these has a setter.
 */
package net.gartalia.bean;

/**
 * 微课学科
 */
public class ClassCoursesBean {

    public static class DataBean {

        private int id;
        private int levelId;
        private String courseName;

        public int getId() {
            return id;
        }

        public int getLevelId() {
            return levelId;
        }

        public String getCourseName() {
            return courseName;
        }
    }
}
