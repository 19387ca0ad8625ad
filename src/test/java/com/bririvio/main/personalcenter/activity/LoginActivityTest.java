/*
 * Drives the old sign-in screen and the password screen under Robolectric. Each test builds an
 * activity, fills its EditTexts and clicks the submit view, then calls settle so the screen's
 * replies reach the main looper before anything is asserted. Within a test, steps depend on each
 * other: the password change in the second test must land before the two logins that follow, since
 * the old password is then refused and the new one accepted. settle is public and static and is
 * reused by the other test classes here.
 */
package com.bririvio.main.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The old personal center's sign-in (sid 901) against the backend's accounts, and its change of password (sid 905). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    /**
     * Runs 40 rounds of draining the main looper and then sleeping 50 ms. Work on other threads
     * gets about two seconds to post back. Asserting without this may see the screen unchanged.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Builds a fresh LoginActivity on each call, so a refused attempt leaves nothing behind on the
     * next screen. isFinishing on the returned activity tells whether the sign-in went through.
     */
    private LoginActivity login(String name, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_username)).setText(name);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        settle();
        return activity;
    }

    @Test
    public void aRightPasswordSignsInAndAWrongOneIsRefused() throws Exception {
        // The refused attempt runs first. The accepted one then leaves userId 10001 in
        // SharedPreferencesUtil, which the last assertion reads.
        LoginActivity refused = login("13800000001", "654321");
        assertFalse(refused.isFinishing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        LoginActivity signedIn = login("13800000001", "123456");
        assertTrue(signedIn.isFinishing());
        assertEquals("10001", SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getUserInfoId("userId"));
    }

    @Test
    public void aChangedPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        // The stored userId 10002 is set before the screen is built. Account 13800000002 is used
        // for the logins afterwards, so the test expects the two to be the same account. The
        // handleContent extra selects the change mode.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setUserInfoId("userId", "10002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsePasswordMangeActivity.class)
                .putExtra("handleContent", "修改登录密码");
        UsePasswordMangeActivity change = Robolectric.buildActivity(UsePasswordMangeActivity.class, intent).setup().get();
        ((EditText) change.findViewById(R.id.oldpass)).setText("123456");
        ((EditText) change.findViewById(R.id.newpass)).setText("abc123");
        ((EditText) change.findViewById(R.id.confirmpass)).setText("abc123");
        change.findViewById(R.id.tv_submit_finsh).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The old password must now fail and the new one succeed, which only holds if the change
        // reached the backend.
        assertFalse(login("13800000002", "123456").isFinishing());
        assertTrue(login("13800000002", "abc123").isFinishing());
    }

    @Test
    public void theFindPasswordScreenStaysOpenWhenSubmitted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsePasswordMangeActivity.class)
                .putExtra("handleContent", "找回登录密码");
        UsePasswordMangeActivity find = Robolectric.buildActivity(UsePasswordMangeActivity.class, intent).setup().get();
        // The form is submitted with every field empty in find mode, and the screen must still
        // stay open.
        find.findViewById(R.id.tv_submit_finsh).performClick();
        settle();
        assertFalse(find.isFinishing());
    }
}
