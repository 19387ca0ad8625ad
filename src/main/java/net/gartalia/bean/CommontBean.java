/*
 * Holds one filter option as an id, a stage id and a name. All three are fixed at construction and
 * have no setters.
 */
package net.gartalia.bean;

/**
 * 年级、学科筛选项
 */
public class CommontBean {

    private int id;
    private int levelId;
    private String name;

    public CommontBean(int id, int levelId, String name) {
        this.id = id;
        this.levelId = levelId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getName() {
        return name;
    }
}
