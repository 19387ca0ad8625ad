/*
 * Wraps a list of teacher entries, each holding one extend_column1 string field.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 教师信息
 */
public class TeacherBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String extend_column1; // 教师的用户id，签到时上传
    }
}
