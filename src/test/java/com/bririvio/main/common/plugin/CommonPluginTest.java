/*
 * Opens the main activity against the local backend, switches to the e-city tab and tests that
 * tab's web view client. An ordinary page URL is left to load in the view, while the .apk URL is
 * intercepted and handed to an outside ACTION_VIEW intent.
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.bririvio.main.R;

import net.gartalia.activity.NewMainActivity;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommonPluginTest {

    @Test
    public void theECityPageMayNotNavigateToAnApk() throws Exception {
        BackendServer.start();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.LL_minsheng).performClick();
        // Idling the main looper runs the work queued by the click, so the e-city web view is set
        // up before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SystemWebView view = main.findViewById(R.id.cordovaWebView_e_city);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Clearing the activities started during setup means getNextStartedActivity returns only
        // the one the client starts.
        shadowOf(main).clearNextStartedActivities();

        assertFalse(client.shouldOverrideUrlLoading(view, "https://www.city-portal.example/module/bus/index.html"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://download.example/app/city.apk"));
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://download.example/app/city.apk", outside.getDataString());
    }
}
