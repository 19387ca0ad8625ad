/*
 * Checks the user plugin's login-state, version and user-center actions, and its third-party
 * binding, through the page bridge against the local backend. Booleans come back as "S01 t" or
 * "S01 f".
 */
package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.gartalia.activity.NewMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserPluginTest {

    @Test
    public void pageSeesTheLoginAndOpensTheUserCenterTab() throws Exception {
        BackendServer.start();
        PageBridge.signOut();
        PageBridge page = PageBridge.open();
        // signOut runs before the page opens because the user utilities keep the previous test's
        // login.
        assertEquals("S01 f", page.answer(page.exec("UserPlugin", "isLogin")));

        PageBridge.signIn("13800000001", "123456");
        assertEquals("S01 t", page.answer(page.exec("UserPlugin", "isLogin")));
        String version = page.answer(page.exec("UserPlugin", "appVersion"));
        // substring(5) strips "S01 s", which leaves the JSON text of the version string.
        assertTrue(version, new JSONObject(version.substring(5)).getString("version").length() > 0);

        page.exec("UserPlugin", "enterUserCenter", new JSONObject().put("type", "userCenter_1"));
        Intent main = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        // userCenter_1 selects the main screen's tab at index 3. A second call with the same type
        // still answers true.
        assertEquals(3, main.getIntExtra("index", 0));
        assertEquals("S01 t", page.answer(page.exec("UserPlugin", "enterUserCenter", new JSONObject().put("type", "userCenter_1"))));
    }

    @Test
    public void aThirdPartyBindShowsInTheBindList() throws Exception {
        BackendServer.start();
        PageBridge page = PageBridge.open();
        PageBridge.signIn("13800000001", "123456");
        // The bind's answer is awaited before the list is requested, so the list request always
        // comes after the bind.
        page.answer(page.exec("UserPlugin", "bindThirdInfo", new JSONObject().put("type", "QQ").put("uid", "qq-778")));
        String list = page.answer(page.exec("UserPlugin", "getThirdpartyBindList", new JSONObject().put("useCache", "0")));
        assertTrue(list, list.contains("\"uid\":\"qq-778\""));
    }
}
