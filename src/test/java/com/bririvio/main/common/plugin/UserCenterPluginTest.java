/*
 * Walks UserCenterPlugin through a login. After signOut, isLogin answers "S01 f", and Login starts
 * LoginActivity for a result. After signIn through PageBridge, isLogin answers "S01 t", and
 * getUserInfo returns a JSON answer that contains the user id 10001.
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.gartalia.activity.LoginActivity;
import net.gartalia.plugins.PageBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterPluginTest {

    @Test
    public void pageAsksForALoginThenReadsTheUser() throws Exception {
        BackendServer.start();
        // Signing out first means a sign-in left behind by another test cannot make the first
        // isLogin true.
        PageBridge.signOut();
        PageBridge page = PageBridge.open();
        assertEquals("S01 f", page.answer(page.exec("UserCenterPlugin", "isLogin")));
        page.exec("UserCenterPlugin", "Login");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(page.activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        PageBridge.signIn("13800000001", "123456");
        assertEquals("S01 t", page.answer(page.exec("UserCenterPlugin", "isLogin")));
        String user = page.answer(page.exec("UserCenterPlugin", "getUserInfo"));
        // The whole answer is passed as the message, so a failed check shows what came back.
        assertTrue(user, user.startsWith("S01 s{") && user.contains("10001"));
    }
}
