/*
 * Answers arrive through callbacks that append to local lists. The asynchronous ones are waited
 * for with await from CableTvActivityTest before any check, and store() supplies the backend's
 * records to compare the results against.
 */
package net.gartalia.utils;

import static net.gartalia.activity.CableTvActivityTest.await;
import static net.gartalia.activity.CableTvActivityTest.dialog;
import static net.gartalia.activity.CableTvActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import net.gartalia.Interfaces.InfoInterfaces;
import net.gartalia.activity.CableTvActivityTest;
import net.gartalia.activity.SortingActivity;
import net.gartalia.bean.UserInfoBeanItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The edu module gate's parts: the teacher-identity prompt remembers a confirmed
 * choice; the edu token is fetched once and then served from the cache; the sign-in's teacher
 * check stores the teacher's records, and remembers a user who is no teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        BackendServer.start();
        // The built SortingActivity is the context that every test hands to the dialog and cache
        // utilities.
        activity = Robolectric.buildActivity(SortingActivity.class).setup().get();
    }

    @Test
    public void theTeacherPromptRemembersAConfirmedChoice() {
        List<Boolean> answers = new ArrayList<>();
        DialogsUtils.getInstance().showTeacherDialog(activity, answers::add);
        // teacher_tips is clicked before teacher_ok. The confirm then answers true, stores
        // teacherFlag and closes the dialog.
        dialog().findViewById(R.id.teacher_tips).performClick();
        dialog().findViewById(R.id.teacher_ok).performClick();
        assertEquals(List.of(true), answers);
        assertTrue(SharedPreferencesUtil.getInstance().getBooleanType("teacherFlag"));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void theEduTokenIsFetchedOnceThenCached() throws Exception {
        List<String> tokens = new ArrayList<>();
        InfoInterfaces collect = new InfoInterfaces() {
            @Override
            public void success(String token) {
                tokens.add(token);
            }

            @Override
            public void fail(String msg) {
            }
        };
        // the preferences helper outlives a test: start without a stored token
        SharedPreferencesUtil.getInstance().setString("gartalia_edu_token", "");
        // Counting the backend's issued tokens first lets the test show that the second fetch
        // issued none: the count rises by exactly one.
        int issued = store().getJSONObject("eduTokens").length();
        CacheUtils.getInstence().getCacheEduToken(false, activity, collect);
        await(() -> tokens.size() == 1);
        // The second fetch is not awaited because the cached token reaches the callback before the
        // call returns; otherwise tokens.get(1) would fail.
        CacheUtils.getInstence().getCacheEduToken(false, activity, collect);
        assertEquals(tokens.get(0), tokens.get(1));
        assertEquals(issued + 1, store().getJSONObject("eduTokens").length());
        // The token that was handed out is a key of the backend's eduTokens record.
        assertTrue(store().getJSONObject("eduTokens").has(tokens.get(0)));
    }

    @Test
    public void theTeacherCheckStoresATeachersRecordsAndRemembersANonTeacher() {
        List<Boolean> answers = new ArrayList<>();
        UserInfoBeanItem teacher = new UserInfoBeanItem();
        teacher.setTelphone("13800000001");
        CacheUtils.getInstence().IsTeacher(activity, teacher, answers::add);
        await(() -> answers.size() == 1);
        assertTrue(answers.get(0));
        // 13800000001 is a teacher on the backend, so the stored teacherInfo holds that teacher's
        // records, including T2001.
        assertTrue(SharedPreferencesUtil.getInstance().getString("teacherInfo").contains("T2001"));

        UserInfoBeanItem parent = new UserInfoBeanItem();
        parent.setTelphone("13900000002");
        CacheUtils.getInstence().IsTeacher(activity, parent, answers::add);
        // Both checks append to the same list, so the second wait is for a size of 2.
        await(() -> answers.size() == 2);
        assertFalse(answers.get(1));
        // 13900000002 is no teacher: the answer is false and the isNoTeacher flag is stored.
        assertTrue(SharedPreferencesUtil.getInstance().getBooleanType("isNoTeacher"));
    }
}
