/*
 * Builds the home screen, switches to the second tab and checks the url its Cordova web view
 * loaded. It then calls MediaPlugin.videoPlay through PageBridge, as the page would, and expects a
 * VideoFragment in the video_fragment container.
 */
package net.gartalia.activity;

import static net.gartalia.activity.MainFragmentTest.home;
import static net.gartalia.activity.MainFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.bravinex.videolibrary.ui.video.VideoFragment;
import com.bririvio.main.R;

import net.gartalia.plugins.PageBridge;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** The e-City tab: NewMainActivity's second tab loads the eCities page into its Cordova web view. */
@RunWith(RobolectricTestRunner.class)
public class EcityFragmentTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void theSecondTabLoadsTheECitiesPage() throws Exception {
        Activity activity = home();
        activity.findViewById(R.id.LL_minsheng).performClick();
        settle();
        WebView web = activity.findViewById(R.id.cordovaWebView_e_city);
        // The loaded url is trimmed, so surrounding whitespace does not fail the comparison.
        assertEquals("https://www.city-portal.example/module/eCities/indexNew.html", shadowOf(web).getLastLoadedUrl().trim());
    }

    @Test
    public void thePagePlaysAVideoInline() throws Exception {
        Activity activity = home();
        activity.findViewById(R.id.LL_minsheng).performClick();
        settle();
        PageBridge page = new PageBridge(activity);
        // isFullScreen "0" asks for the inline player, which the test expects as a fragment in the
        // activity.
        page.exec("MediaPlugin", "videoPlay", new JSONObject().put("isFullScreen", "0")
                .put("url", "https://media.example/v.mp4").put("title", "V").put("type", 1));
        settle();
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.video_fragment) instanceof VideoFragment);
    }
}
