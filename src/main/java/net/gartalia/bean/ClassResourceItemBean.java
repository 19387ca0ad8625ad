/*
 * Holds one course resource: its ids, the ids of its data, stage and subject, display text,
 * background, view count, hot flag and collected state. collectType is the only field with a
 * setter, so it is the only value code can change after the object is built, for example when the
 * user collects or uncollects the resource.
 */
package net.gartalia.bean;

/**
 * 微课资源
 */
public class ClassResourceItemBean {

    private int id;
    private int dataId;
    private int levelId;
    private int courseId;
    private String homeTitle;
    private String schoolName;
    private String gradeName;
    private String courseName;
    private String bgColor;
    private String bgPic;
    private int homeViewCount;
    private int isHot;
    private int collectType; // 0 未收藏，1 已收藏

    public int getId() {
        return id;
    }

    public int getDataId() {
        return dataId;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBgPic() {
        return bgPic;
    }

    public int getHomeViewCount() {
        return homeViewCount;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getCollectType() {
        return collectType;
    }

    /**
     * Accepts any int. Nothing here limits it to 0 or 1.
     */
    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }
}
