/*
 * Robolectric test of the full-screen video screen. It starts the activity with a video type, URL,
 * title and a resume point given as a millisecond string. It then checks the start position and
 * playback, toggles play twice through the controller button, and presses back to inspect the
 * result the activity returns.
 */
package com.bravinex.videolibrary.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravinex.videolibrary.R;
import com.bravinex.videolibrary.videoplayer.view.ChsVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MediaPlugin's videoPlay with isFullScreen "1": the full-screen player opens at the page's resume
 * point, its controller's play button pauses and resumes, and back hands the point back.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFullScreenActivityTest {

    @Test
    public void playsFromTheResumePointAndHandsItBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFullScreenActivity.class)
                .putExtra("videoType", 1).putExtra("videoUrl", "http://video.example/vod/lesson1.mp4")
                .putExtra("videoTitle", "第一课").putExtra("resumePoint", "42000");
        VideoFullScreenActivity player = Robolectric.buildActivity(VideoFullScreenActivity.class, intent).setup().get();
        ChsVideoView video = find(player);
        // The string extra "42000" must end up as a 42000 ms player position.
        assertEquals(42000, video.getCurrentPosition());
        assertTrue(video.isPlaying());

        player.findViewById(R.id.controller_btn_play).performClick();
        assertFalse(video.isPlaying());
        player.findViewById(R.id.controller_btn_play).performClick();
        assertTrue(video.isPlaying());

        // Back must finish the activity with RESULT_OK and return the resume point "42000" as a
        // string along with video type 1.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals("42000", shadowOf(player).getResultIntent().getStringExtra("resumePoint"));
        assertEquals(1, shadowOf(player).getResultIntent().getIntExtra("videoType", 0));
    }

    private static ChsVideoView find(Activity activity) {
        // Takes the player as the first child of the content frame, so the activity must place
        // ChsVideoView there.
        return (ChsVideoView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
