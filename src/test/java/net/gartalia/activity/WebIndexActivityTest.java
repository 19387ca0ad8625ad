/*
 * Opens the web container the way the home tab does and drives its Cordova bridge directly. open
 * builds the activity with the isFromMain and url extras and waits through MainFragmentTest.settle
 * for pending work. exec reads the private cordovaWebView field and hands a service, an action and
 * a JSON argument array to its plugin manager, as a page's cordova.exec would. The tests then
 * check the intents the plugin starts and, for the camera, the permission request and the granted
 * answer that lets it go on.
 */
package net.gartalia.activity;

import static net.gartalia.activity.MainFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;

/**
 * The hybrid web container as the home tab starts it: the module's page reaches the Cordova web
 * view, and the page's "selectPhoto" call (SXCameraPlugin, registered in config.xml) opens the
 * album picker with the page's limits; its "takePhoto" asks for the camera and, once allowed, opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebIndexActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    private static WebIndexActivity open(String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebIndexActivity.class);
        // isFromMain and url are the extras the home tab sets; url is the page to load.
        intent.putExtra("isFromMain", true);
        intent.putExtra("url", url);
        WebIndexActivity activity = Robolectric.buildActivity(WebIndexActivity.class, intent).setup().get();
        // Lets the page load and any posted work finish before the test reads the screen.
        settle();
        return activity;
    }

    @Test
    public void aModulesUrlIsLoadedIntoTheWebView() throws Exception {
        WebIndexActivity activity = open("https://www.cityapp.example/module/rubbish/index.html");
        WebView web = activity.findViewById(R.id.cordovawebview_index);
        // Robolectric's WebView shadow records the last URL handed to it for loading, so this
        // shows what reached the web view without rendering it.
        assertEquals("https://www.cityapp.example/module/rubbish/index.html", shadowOf(web).getLastLoadedUrl());
    }

    /** What the page's cordova.exec(..., service, action, [...]) hands the bridge. */
    private static void exec(WebIndexActivity activity, String service, String action, String args) throws Exception {
        // The field is private, so reflection is the only way to the bridge here; renaming it
        // breaks these tests.
        Field field = WebIndexActivity.class.getDeclaredField("cordovaWebView");
        field.setAccessible(true);
        ((CordovaWebView) field.get(activity)).getPluginManager().exec(service, action, service + "1", args);
        settle();
    }

    @Test
    public void thePagesSelectPhotoOpensTheAlbumPicker() throws Exception {
        WebIndexActivity activity = open("https://www.cityapp.example/module/movingCar/index.html");
        // The page's options reach the picker as extras: imgMaxNum as the int 3, sorting kept as
        // the string 2.
        exec(activity, "SXCameraPlugin", "selectPhoto", "[{\"imgMaxNum\":3,\"sorting\":\"2\"}]");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("imgMaxNum", 0));
        assertEquals("2", intent.getStringExtra("sorting"));
    }

    @Test
    public void thePagesTakePhotoOpensTheCameraOnceTheUserAllowsIt() throws Exception {
        WebIndexActivity activity = open("https://www.cityapp.example/module/movingCar/index.html");
        exec(activity, "SXCameraPlugin", "takePhoto", "[{\"upload\":\"1\"}]");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Granting in the shadow application and passing 0, PERMISSION_GRANTED, to
        // onRequestPermissionsResult reproduces the user allowing the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent carries an output Uri where the photo is to be written.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }
}
