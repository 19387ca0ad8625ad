/*
 * Drives TTSDialog end to end against the local backend, which is started before each test. A
 * touch down followed by a long click starts recording, a release ends it, and the upload button
 * sends the clip. settle alternates draining the main looper with real sleeps, so work on other
 * threads has time to post back. The test then reads the newest "trafficVoices" record and fetches
 * its path from the upload host to compare the bytes.
 */
package com.bririvio.main.common.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.tools.AudioManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The voice report dialog: hold to record, release, upload. Robolectric's MediaRecorder writes no
 * sound, so the test speaks into the file the recorder was given, as a device's microphone would.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSDialogTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    /**
     * Twenty rounds of idle plus a 100 ms sleep give about 2 s of wall time, which a single idle
     * would not allow for work done off the main thread, such as the upload.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void aRecordedClipIsUploadedForTheUserAndActivity() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TTSDialog dialog = new TTSDialog(host);
        dialog.setParam("10001", "A7");
        dialog.show();

        View talk = dialog.findViewById(R.id.imageview_talk);
        long t = SystemClock.uptimeMillis();
        // The press goes down at time t at point (0,0), and the release below reuses t as its down
        // time.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        talk.performLongClick();
        // "prepared": the view starts timing the clip (its ticks flood the queue until the release)
        shadowOf(Looper.getMainLooper()).runOneTask();
        Thread.sleep(200);
        byte[] sound = "#!AMR\n voice of a road report".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(AudioManager.getInstace(null).getCurrentFilePath())) {
            out.write(sound);
        }
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, 0, 0, 0));
        // After the release the play control is visible and the action button reads "上传".
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageview_play).getVisibility());
        assertEquals("上传", ((TextView) dialog.findViewById(R.id.button_optrition)).getText().toString());

        dialog.findViewById(R.id.button_optrition).performClick();
        // The first click only shows the upload tips panel, and the upload itself starts from its
        // own button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_uploadtips).getVisibility());
        dialog.findViewById(R.id.dialog_button_upload).performClick();
        settle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_success).getVisibility());

        JSONArray voices = BackendServer.list("trafficVoices");
        // The last element is taken because the backend's list can also hold uploads from earlier
        // runs.
        JSONObject voice = voices.getJSONObject(voices.length() - 1);
        assertEquals("10001", voice.getString("userId"));
        assertEquals("A7", voice.getString("activityId"));
        assertTrue(voice.getString("path").endsWith(".amr"));
        // Reading the stored path back from the upload host shows that the exact bytes written
        // into the recorder's file were uploaded.
        try (InputStream in = new URL("http://upload.example:6023/" + voice.getString("path")).openStream()) {
            assertArrayEquals(sound, in.readAllBytes());
        }
        // The recorded file is removed so it does not linger after the test.
        new File(AudioManager.getInstace(null).getCurrentFilePath()).delete();
    }
}
