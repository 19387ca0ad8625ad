/*
 * Helpers for module lists. When a list contains a teacher module, one teacher-identity lookup
 * starts through CacheUtils. Items can also be reordered for a two-row grid that is filled column
 * by column.
 */
package net.gartalia.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import net.gartalia.Interfaces.TeacherInterface;
import net.gartalia.bean.NewModuleBeanItem;
import net.gartalia.bean.ServicesInfoBean;

/**
 * 模块列表工具
 */
public class ModuleBeanUtils {

    /**
     * Matched as a prefix, so any code that starts with this string counts.
     */
    private static final String TEACHER_CODE = "view_native_edu_teacher";

    /**
     * 列表里有教师模块时先查好教师身份（结果缓存在偏好设置里，点击模块时用）
     */
    public static void IsTeacherList(Activity activity, List<NewModuleBeanItem> list) {
        if (list == null) {
            return;
        }
        for (NewModuleBeanItem item : list) {
            if (item.getCode() != null && item.getCode().startsWith(TEACHER_CODE)) {
                checkTeacher(activity);
                // One lookup is enough, however many teacher modules the list holds.
                return;
            }
        }
    }

    /**
     * 同 IsTeacherList，用于城市服务的子模块
     */
    public static void IsTeacherLists(Activity activity, List<ServicesInfoBean.DataBean.ChildInfoBean> list) {
        if (list == null) {
            return;
        }
        for (ServicesInfoBean.DataBean.ChildInfoBean item : list) {
            if (item.getCode() != null && item.getCode().startsWith(TEACHER_CODE)) {
                checkTeacher(activity);
                return;
            }
        }
    }

    private static void checkTeacher(Activity activity) {
        // The callback ignores the result; the call is made only to start the lookup.
        CacheUtils.getInstence().getCacheTeacher(activity, new TeacherInterface() {
            @Override
            public void teacherBack(boolean isTeacher) {
            }
        });
    }

    /**
     * 两行横向网格按列排布，重排后按行阅读时保持原顺序：
     * 第一行为前一半，第二行为后一半
     */
    public static List<NewModuleBeanItem> replaceList(List<NewModuleBeanItem> list) {
        // Example [A,B,C,D,E]: columns=3, and the output is A,D,B,E,C. A grid that fills each
        // column top then bottom then shows row one as A B C and row two as D E. An odd count
        // leaves the last column with only a top item. An empty list gives an empty result, and a
        // null list throws.
        List<NewModuleBeanItem> result = new ArrayList<>();
        int columns = (list.size() + 1) / 2;
        for (int i = 0; i < columns; i++) {
            result.add(list.get(i));
            if (i + columns < list.size()) {
                result.add(list.get(i + columns));
            }
        }
        return result;
    }
}
