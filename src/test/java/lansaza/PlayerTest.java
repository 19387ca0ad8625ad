/*
 * Drives Player's play, pause, resume and release against a plain AppCompatActivity and checks the
 * overlay found in the window's decor view. The overlay's VideoView must follow both the direct
 * calls and the page's own pause and resume through the activity controller. release must remove
 * the overlay before the page is torn down.
 */
package lansaza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bririvio.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The inline video overlay as MediaPlugin's play / pause / resume / stop drive it: the player
 * lies over the page, follows the page's pause and resume, and goes with stop.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The VideoView is the first child of the videoView container inside the overlay.
     */
    private static VideoView video(View overlay) {
        return (VideoView) ((android.view.ViewGroup) overlay.findViewById(R.id.videoView)).getChildAt(0);
    }

    @Test
    public void theOverlayPlaysPausesWithThePageAndResumes() {
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = page.get();
        // play attaches the overlay to this activity's window, so it is looked up from the decor
        // view.
        Player.INSTANCE().play(activity, "http://video.example/live/road.m3u8");
        View overlay = activity.getWindow().getDecorView().findViewById(R.id.exoVideoView);
        assertNotNull(overlay);
        assertTrue(video(overlay).isPlaying());

        Player.INSTANCE().pause(activity);
        assertFalse(video(overlay).isPlaying());
        Player.INSTANCE().resume(activity);
        assertTrue(video(overlay).isPlaying());

        // Pausing the page itself, without calling Player, must stop playback, and resuming the
        // page must restart it.
        page.pause();
        assertFalse(video(overlay).isPlaying());
        page.resume();
        assertTrue(video(overlay).isPlaying());

        Player.INSTANCE().release(activity);
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.exoVideoView));
        // The controller finishes the page's lifecycle in order only after the overlay has been
        // removed.
        page.pause().stop().destroy();
    }
}
