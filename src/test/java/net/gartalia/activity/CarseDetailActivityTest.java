/*
 * Opens CarseDetailActivity with picId and url extras, then checks that carousel 2's homeClickNum
 * read from BackendServer before the launch is shown plus one. It also checks that the web view
 * loaded the given url.
 */
package net.gartalia.activity;

import static net.gartalia.activity.MainFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bririvio.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** The carousel page in the older web container (WebBaseActivity): its page and its read count. */
@RunWith(RobolectricTestRunner.class)
public class CarseDetailActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void theCarouselsPageLoadsWithItsReadCount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarseDetailActivity.class);
        intent.putExtra("picId", "2");
        intent.putExtra("url", "https://www.cityapp.example/module/weatherNew/indexNew.html");
        // The count is read before the activity exists. If it is 41, the screen must show "42".
        int before = BackendServer.find("carousel", "id", 2).getInt("homeClickNum");
        Activity activity = Robolectric.buildActivity(CarseDetailActivity.class, intent).setup().get();
        settle();
        assertEquals(String.valueOf(before + 1), ((TextView) activity.findViewById(R.id.carsel_read_count)).getText().toString());
        WebView web = activity.findViewById(R.id.cordovawebview_index);
        // The shadow WebView records the last url passed to loadUrl.
        assertEquals("https://www.cityapp.example/module/weatherNew/indexNew.html", shadowOf(web).getLastLoadedUrl());
    }
}
