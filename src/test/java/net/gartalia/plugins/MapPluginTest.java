package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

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
        assertEquals(31.385, new JSONObject(fix.substring(5)).getDouble("bdll_latitude"), 0.01);

        String open = page.answer(page.exec("MapPlugin", "openMapApp",
                new JSONObject().put("latitude", "31.385").put("longitude", "120.981")));
        assertTrue(open, open.startsWith("F09") && open.contains("wk_0015"));
    }
}
