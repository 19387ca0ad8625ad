/*
 * Opens McovActivity against BackendServer and follows its lesson list as a level is chosen from
 * the classification list and a grade from the popup. Checks reuse CableTvActivityTest's list
 * holder, text helpers and await, and each step waits on lesson texts rather than for a fixed
 * time.
 */
package net.gartalia.activity;

import static net.gartalia.activity.CableTvActivityTest.await;
import static net.gartalia.activity.CableTvActivityTest.screen;
import static net.gartalia.activity.CableTvActivityTest.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.bririvio.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * Micro-lessons: the hot lessons first; choosing a level lists that level's lessons,
 * then choosing a grade in the popup narrows them to the grade.
 */
@RunWith(RobolectricTestRunner.class)
public class McovActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    private static View find(View root, String text) {
        return CableTvActivityTest.RecyclerViewHolder.findText(root, text);
    }

    private static String rows(CableTvActivityTest.RecyclerViewHolder list) {
        list.count();
        return texts(list.view);
    }

    @Test
    public void aLevelThenAGradeListTheirLessons() {
        McovActivity mcov = Robolectric.buildActivity(McovActivity.class).setup().get();
        CableTvActivityTest.RecyclerViewHolder lessons = new CableTvActivityTest.RecyclerViewHolder(mcov, R.id.recyclerview);
        CableTvActivityTest.RecyclerViewHolder levels = new CableTvActivityTest.RecyclerViewHolder(mcov, R.id.classification);
        // Ready once three levels show and a hot lesson is listed. 10以内的加法 is absent until a level
        // is chosen.
        await(() -> levels.count() == 3 && rows(lessons).contains("拼音aoe"));
        assertTrue(rows(lessons).contains("表内乘法"));
        assertFalse(rows(lessons).contains("10以内的加法"));

        find(mcov.findViewById(R.id.classification), "小学").performClick();
        // Choosing 小学 lists that level's lessons and shows the grade chooser. 英语音标入门 is then
        // absent.
        await(() -> rows(lessons).contains("10以内的加法") && screen(mcov).contains("年级选择"));
        assertFalse(rows(lessons).contains("英语音标入门"));

        mcov.findViewById(R.id.rl_class).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View grades = popup.getContentView().findViewById(R.id.pop_recyclerview);
        // The popup content is measured 1080 px wide and at most 2000 px high, then laid out, so
        // its grade rows exist as children to search.
        grades.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grades.layout(0, 0, 1080, grades.getMeasuredHeight());
        find(grades, "二年级").performClick();
        // The grade narrows the list: 拼音aoe leaves while 表内乘法 stays.
        await(() -> !rows(lessons).contains("拼音aoe") && rows(lessons).contains("表内乘法"));
        assertTrue(screen(mcov).contains("二年级"));
    }
}
