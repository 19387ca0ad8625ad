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
        assertEquals("S01 f", page.answer(page.exec("UserPlugin", "isLogin")));

        PageBridge.signIn("13800000001", "123456");
        assertEquals("S01 t", page.answer(page.exec("UserPlugin", "isLogin")));
        String version = page.answer(page.exec("UserPlugin", "appVersion"));
        assertTrue(version, new JSONObject(version.substring(5)).getString("version").length() > 0);

        page.exec("UserPlugin", "enterUserCenter", new JSONObject().put("type", "userCenter_1"));
        Intent main = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("index", 0));
        assertEquals("S01 t", page.answer(page.exec("UserPlugin", "enterUserCenter", new JSONObject().put("type", "userCenter_1"))));
    }
}
