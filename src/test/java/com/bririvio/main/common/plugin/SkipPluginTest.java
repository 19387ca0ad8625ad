/*
 * Checks both SkipPlugin actions. "skip" starts the library's WebIndexActivity for a relative html
 * path. "skipToSpecialView" starts WebActivity, carrying the html path and the title as string
 * extras. Each call's answer is awaited before the started intent is read.
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.gartalia.activity.WebActivity;
import net.gartalia.activity.WebIndexActivity;
import net.gartalia.plugins.PageBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkipPluginTest {

    @Test
    public void pageOpensAPageInANewView() throws Exception {
        PageBridge page = PageBridge.open();
        // The answer's value is ignored, and only the intent the page started is checked.
        page.answer(page.exec("SkipPlugin", "skip", new JSONObject().put("html", "bus/index.html")));
        Intent web = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(WebIndexActivity.class.getName(), web.getComponent().getClassName());

        page.answer(page.exec("SkipPlugin", "skipToSpecialView", new JSONObject().put("html", "bus/map.html").put("title", "公交")));
        Intent special = shadowOf(page.activity).getNextStartedActivity();
        // This screen is WebActivity, not the WebIndexActivity that plain skip opens.
        assertEquals(WebActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("bus/map.html", special.getStringExtra("html"));
        assertEquals("公交", special.getStringExtra("title"));
    }
}
