/*
 * Checks that TouchedActivityPlugin builds its answers from values read at call time.
 * touchActivity returns the stored "activityId" and "activityType" preferences wrapped in a
 * "result" object. touchPayment returns AppContext.activityID as "goodsId".
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;

import com.bririvio.main.AppContext;
import com.bririvio.main.tools.SharedPreferencesUtil;

import net.gartalia.plugins.PageBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An old-API plugin (org.apache.cordova.api shim) answering through the current bridge. */
@RunWith(RobolectricTestRunner.class)
public class TouchedActivityPluginTest {

    @Test
    public void pageReadsTheTouchedActivity() throws Exception {
        PageBridge page = PageBridge.open();
        // The values are stored after the page opens but before the calls, so the answers must
        // reflect them as they are at call time.
        SharedPreferencesUtil.getInstance().setString("activityId", "77");
        SharedPreferencesUtil.getInstance().setString("activityType", "2");
        AppContext.activityID = "G9";
        assertEquals("S01 s{\"result\":{\"activityId\":\"77\",\"activityType\":\"2\"}}",
                page.answer(page.exec("TouchedActivityPlugin", "touchActivity")));
        // The expected answer is compared as one exact string, including key order and escaping.
        assertEquals("S01 s{\"result\":{\"goodsId\":\"G9\"}}", page.answer(page.exec("TouchedActivityPlugin", "touchPayment")));
    }
}
