/*
 * Checks that VideoPlayPugin hands a video URL to an outside player through an ACTION_VIEW intent
 * typed "video/mp4", answering "S01 s". It also checks that a call without "videoUrl" answers with
 * a JSON exception failure.
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.gartalia.plugins.PageBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayPuginTest {

    @Test
    public void pageHandsAVideoToThePlayerApp() throws Exception {
        PageBridge page = PageBridge.open();
        assertEquals("S01 s", page.answer(page.exec("VideoPlayPugin", "videoPlay",
                new JSONObject().put("videoUrl", "https://media.example/v.mp4"))));
        Intent view = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://media.example/v.mp4", view.getDataString());
        assertEquals("video/mp4", view.getType());

        // An empty JSONObject has no "videoUrl", so the call's answer is "F08 sJSON Exception".
        assertEquals("F08 sJSON Exception", page.answer(page.exec("VideoPlayPugin", "videoPlay", new JSONObject())));
    }
}
