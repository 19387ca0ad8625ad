package net.gartalia.activity;

import static net.gartalia.activity.MainFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bririvio.main.R;

import java.lang.reflect.Field;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The hybrid web container as the home tab starts it: the module's page reaches the Cordova web
 * view, and the page's "selectPhoto" call (SXCameraPlugin, registered in config.xml) opens the
 * album picker with the page's limits.
 */
@RunWith(RobolectricTestRunner.class)
public class WebIndexActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    private static WebIndexActivity open(String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebIndexActivity.class);
        intent.putExtra("isFromMain", true);
        intent.putExtra("url", url);
        WebIndexActivity activity = Robolectric.buildActivity(WebIndexActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void aModulesUrlIsLoadedIntoTheWebView() throws Exception {
        WebIndexActivity activity = open("https://www.cityapp.example/module/rubbish/index.html");
        WebView web = activity.findViewById(R.id.cordovawebview_index);
        assertEquals("https://www.cityapp.example/module/rubbish/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePagesSelectPhotoOpensTheAlbumPicker() throws Exception {
        WebIndexActivity activity = open("https://www.cityapp.example/module/movingCar/index.html");
        Field field = WebIndexActivity.class.getDeclaredField("cordovaWebView");
        field.setAccessible(true);
        // what the page's cordova.exec(..., "SXCameraPlugin", "selectPhoto", [...]) hands the bridge
        ((CordovaWebView) field.get(activity)).getPluginManager()
                .exec("SXCameraPlugin", "selectPhoto", "SXCameraPlugin1", "[{\"imgMaxNum\":3,\"sorting\":\"2\"}]");
        settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("imgMaxNum", 0));
        assertEquals("2", intent.getStringExtra("sorting"));
    }
}
