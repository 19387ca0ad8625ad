/*
 * Opens a page through PageBridge, calls the EduWeb action of EduWebPlugin with a portal URL, and
 * checks that the started intent targets EduWebActivity. That intent is then used to build the
 * activity, whose web view must have loaded the same URL, so the address travels from the call's
 * JSON through the intent to the web view.
 */
package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bririvio.main.R;

import net.gartalia.activity.EduWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page's "EduWeb" call opens EduWebActivity, which loads the portal address given. */
@RunWith(RobolectricTestRunner.class)
public class EduWebPluginTest {

    @Test
    public void pageOpensTheEducationPortal() throws Exception {
        PageBridge page = PageBridge.open();
        page.exec("EduWebPlugin", "EduWeb", new JSONObject().put("url", "https://edu.example/portal/index.html"));
        Intent edu = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(EduWebActivity.class.getName(), edu.getComponent().getClassName());
        EduWebActivity portal = Robolectric.buildActivity(EduWebActivity.class, edu).setup().get();
        WebView view = portal.findViewById(R.id.edu_system_webview);
        assertEquals("https://edu.example/portal/index.html", shadowOf(view).getLastLoadedUrl());
    }
}
