/*
 * Calls MapPlugin from a PageBridge page with location permissions granted, the device position
 * coming from the baidu.location system property as latitude, longitude and an optional address.
 * The first test gets a fix at once and then asks to open a map app, which fails as none is
 * installed. The second starts a location call with no fix available, asks for a map app in
 * between, and only then supplies the position so the earlier call is answered.
 */
package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapPluginTest {

    @Test
    public void pageGetsTheDevicePositionAndNoMapAppToOpen() throws Exception {
        System.setProperty("baidu.location", "31.385,120.981,江苏省苏州市昆山市前进中路");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        PageBridge page = PageBridge.open();

        String fix = page.answer(page.exec("MapPlugin", "getCurrentLocation"));
        assertTrue(fix, fix.startsWith("S01 s"));
        // S01 s is five characters, so substring(5) leaves the JSON with the fix; its latitude
        // must be within 0.01 of the 31.385 that was set.
        assertEquals(31.385, new JSONObject(fix.substring(5)).getDouble("bdll_latitude"), 0.01);

        String open = page.answer(page.exec("MapPlugin", "openMapApp",
                new JSONObject().put("latitude", "31.385").put("longitude", "120.981")));
        assertTrue(open, open.startsWith("F09") && open.contains("wk_0015"));
    }

    @Test
    public void aPendingFixAnswersItsOwnCallAfterAnotherCall() throws Exception {
        // Clearing the property leaves no position to report until it is set again below.
        System.clearProperty("baidu.location");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        PageBridge page = PageBridge.open();

        // no fix yet: the request waits while the page asks for a map app
        String pending = page.exec("MapPlugin", "getCurrentLocation");
        String open = page.answer(page.exec("MapPlugin", "openMapApp",
                new JSONObject().put("latitude", "31.385").put("longitude", "120.981")));
        assertTrue(open, open.startsWith("F09") && open.contains("wk_0015"));

        System.setProperty("baidu.location", "31.385,120.981");
        // Advancing the main looper by a second runs the work posted in that span, giving the
        // pending request the chance to see the new position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String fix = page.answer(pending, 40);
        assertTrue(fix, fix != null && fix.startsWith("S01 s"));
    }
}
