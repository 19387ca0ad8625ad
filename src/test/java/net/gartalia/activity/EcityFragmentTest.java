package net.gartalia.activity;

import static net.gartalia.activity.MainFragmentTest.home;
import static net.gartalia.activity.MainFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.bririvio.main.R;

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
        assertEquals("https://www.city-portal.example/module/eCities/indexNew.html", shadowOf(web).getLastLoadedUrl().trim());
    }
}
