/*
 * Drives AMapPlugin through a page bridge. An "open" call must start the map activity with the
 * page's mapType as an extra and answer success, while an action that names no method gets an
 * error result.
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.gartalia.plugins.PageBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AMapPluginTest {

    @Test
    public void pageOpensTheSmartTravelMapByMethodName() throws Exception {
        PageBridge page = PageBridge.open();
        // The returned string is a handle for this call, and page.answer(open) later reads the
        // reply sent to it.
        String open = page.exec("AMapPlugin", "open", new JSONObject().put("userId", "10001").put("mapType", "video"));
        Intent map = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("com.bririvio.main.common.activity.AMapIntelligentActivity", map.getComponent().getClassName());
        assertEquals("video", map.getStringExtra("mapType"));
        // Success is status S01 with a JSON body of code 0 and empty message and data.
        assertEquals("S01 {\"code\":0,\"message\":\"\",\"data\":\"\"}", page.answer(open));

        // an action that names no method: BasePlugin answers the error result
        String none = page.answer(page.exec("AMapPlugin", "close", new JSONObject()));
        // Passing the answer as the assertion message prints it in full if the check fails.
        assertTrue(none, none.startsWith("S01 {\"code\":-1"));
    }
}
