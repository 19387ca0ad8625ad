/*
 * Holds one grade with its id, the levelId of its stage, and its name. It has the same shape as
 * the subject bean, so both map onto CommontBean's id, levelId and name.
 */
package net.gartalia.bean;

/**
 * 微课年级
 */
public class ClassGradesBean {

    public static class DataBean {

        private int id;
        private int levelId;
        private String gradeName;

        public int getId() {
            return id;
        }

        public int getLevelId() {
            return levelId;
        }

        public String getGradeName() {
            return gradeName;
        }
    }
}
