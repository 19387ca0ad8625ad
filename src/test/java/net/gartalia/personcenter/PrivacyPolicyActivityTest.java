package net.gartalia.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.bririvio.main.R;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy policy page: the policy shipped with the app, in its web view.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void showsTheShippedPolicy() throws Exception {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.person_title)).getText().toString());
        String url = shadowOf((WebView) activity.findViewById(R.id.privacy_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy.html", url);
        try (InputStream page = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("隐私"));
        }
        activity.findViewById(R.id.person_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
