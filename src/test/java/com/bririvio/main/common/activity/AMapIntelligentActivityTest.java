package com.bririvio.main.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.bririvio.main.R;
import com.bririvio.main.common.service.FacilityService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import server.BackendServer;

/**
 * The smart-travel map as SkipUtil (view_native_amap) and AMapPlugin start it: the position from
 * the served AMap location client (fed by the device's GPS), the cameras, hot spots and alerts
 * from the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AMapIntelligentActivityTest {

    private ActivityController<AMapIntelligentActivity> screen;

    @Before
    public void setUp() {
        BackendServer.start();
    }

    /** The navigator and the voice are one per process: the map hands them back when it closes. */
    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    private AMapIntelligentActivity open(String mapType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AMapIntelligentActivity.class);
        intent.putExtra("userId", "10001");
        intent.putExtra("mapType", mapType);
        screen = Robolectric.buildActivity(AMapIntelligentActivity.class, intent).setup();
        AMapIntelligentActivity map = screen.get();
        settle(map);
        return map;
    }

    /** A GPS fix as the device gives it (satellites in view), a second after the last. */
    private static void gps(double lat, double lon) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
    }

    private static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void videoModeListsTheCamerasAndShowsThePickedOne() throws Exception {
        AMapIntelligentActivity map = open("video");
        gps(31.3905, 120.9718);
        settle(map);
        assertEquals(View.VISIBLE, map.findViewById(R.id.tv_video_list).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.img_report).getVisibility());
        // the location client's fix is drawn (shifted to the map's coordinates) and not followed
        assertTrue(Math.abs(((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().zoom - 12) < 0.01);

        map.findViewById(R.id.tv_video_list).performClick();
        Intent list = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(AMapVideoListActivity.class.getName(), list.getComponent().getClassName());
        AMapVideoListActivity videos = Robolectric.buildActivity(AMapVideoListActivity.class, list).setup().get();
        ListView listView = (ListView) videos.findViewById(R.id.list);
        assertEquals(3, listView.getAdapter().getCount());
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        assertTrue(videos.isFinishing());
        Intent picked = shadowOf(videos).getResultIntent();
        assertEquals("10.20.1.12", picked.getStringExtra("ip"));

        shadowOf(map).receiveResult(list, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, map.findViewById(R.id.v_img_facility).getVisibility());
        LatLng target = ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target;
        assertEquals(31.3812 + 0.025, target.latitude, 1e-4);
        assertEquals(120.9588, target.longitude, 1e-4);
        assertTrue(FacilityService.getInstance().getMarkers().size() >= 3);
    }

    @Test
    public void aReportIsSpokenToTheNextDriverThere() throws Exception {
        AMapIntelligentActivity map = open("intelligent");
        // the device's speech engine comes up (Robolectric's never calls back by itself)
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        map.findViewById(R.id.img_report).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.v_report).getVisibility());
        // before any fix the report goes at the map's starting centre
        map.findViewById(R.id.report_accident).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.v_report_success).getVisibility());
        settle(map);

        // a fix that the location client shifts onto that centre
        gps(31.389303 + 0.002016, 120.97406 - 0.004318);
        settle(map);
        assertEquals("前方有交通事故，请谨慎驾驶", shadowOf(tts).getLastSpokenText());
    }
}
