package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bririvio.main.R;

import net.gartalia.activity.EduWebActivity;
import net.gartalia.activity.SortingActivity;

import org.apache.cordova.CordovaInterfaceImpl;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 36, the education web portal: the page's "EduWeb" call opens EduWebActivity, whose
 * Cordova web view loads the portal address the page gave.
 */
@RunWith(RobolectricTestRunner.class)
public class EduWebPluginTest {

    @Test
    public void thePagesCallOpensThePortal() throws Exception {
        SortingActivity page = Robolectric.buildActivity(SortingActivity.class).setup().get();
        EduWebPlugin plugin = new EduWebPlugin();
        plugin.privateInitialize("EduWebPlugin", new CordovaInterfaceImpl(page), null, null);
        String url = "https://edu.school.example/portal/index.html";
        assertTrue(plugin.execute("EduWeb", new JSONArray().put(new JSONObject().put("url", url)), null));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EduWebActivity.class.getName(), started.getComponent().getClassName());
        EduWebActivity portal = Robolectric.buildActivity(EduWebActivity.class, started).setup().get();
        WebView view = portal.findViewById(R.id.edu_system_webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }
}
