/*
 * Checks that SharePlugin answers a share request from a page opened in WebIndexActivity with "S01
 * t", and that it answers an unknown action name with an "Invalid action" failure instead of
 * throwing.
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;

import com.bririvio.main.common.activity.WebIndexActivity;

import net.gartalia.plugins.PageBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharePluginTest {

    @Test
    public void anOldPageSharesThroughTheSharePanel() throws Exception {
        PageBridge page = PageBridge.open(WebIndexActivity.class);
        // imageUrl is an empty string here, and the expected answer is still the same "S01 t".
        assertEquals("S01 t", page.answer(page.exec("SharePlugin", "share", new JSONObject().put("title", "城市服务")
                .put("content", "一起来用").put("imageUrl", "").put("url", "https://www.cityapp.example/share.html"))));
        // an action it does not know
        assertEquals("F07 sInvalid action", page.answer(page.exec("SharePlugin", "send", new JSONObject())));
    }
}
