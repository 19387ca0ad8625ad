/*
 * Drives MediaPlugin from a PageBridge page. Audio play, pause and stop each get the same short
 * answer, a full-screen videoPlay starts VideoFullScreenActivity for a result, and a videoPlay
 * without a type gets an error answer.
 */
package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravinex.videolibrary.ui.video.VideoFullScreenActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPluginTest {

    @Test
    public void pagePlaysAudioAndGetsTheResumePointOfAFullScreenVideo() throws Exception {
        PageBridge page = PageBridge.open();
        assertEquals("S01 t", page.answer(page.exec("MediaPlugin", "play", new JSONObject().put("url", "https://media.example/a.mp3"))));
        assertEquals("S01 t", page.answer(page.exec("MediaPlugin", "pause")));
        assertEquals("S01 t", page.answer(page.exec("MediaPlugin", "stop")));

        // The call's answer is fetched only after the result below, so it can carry the value the
        // player returns.
        String video = page.exec("MediaPlugin", "videoPlay", new JSONObject().put("isFullScreen", "1")
                .put("url", "https://media.example/v.mp4").put("title", "V").put("type", 1).put("resumePoint", "5"));
        Intent full = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoFullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("https://media.example/v.mp4", full.getStringExtra("videoUrl"));
        shadowOf(page.activity).receiveResult(full, Activity.RESULT_OK,
                new Intent().putExtra("resumePoint", "42").putExtra("videoType", 1));
        // The answer holds the returned resume point 42, not the 5 that was sent in.
        assertEquals("S01 s42", page.answer(video));

        // a video without its type: the plugin's error path
        assertEquals("F09 sError", page.answer(page.exec("MediaPlugin", "videoPlay", new JSONObject().put("isFullScreen", "1"))));
    }
}
