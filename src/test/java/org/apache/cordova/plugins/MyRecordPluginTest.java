/*
 * Follows a recording made from the page. The record plugin's start opens the record screen for a
 * result, and the screen is driven through its one control button. The screen's result is then fed
 * back to the page's activity so the plugin can answer.
 */
package org.apache.cordova.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.bririvio.main.R;

import net.gartalia.plugins.PageBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyRecordPluginTest {

    @Test
    public void pageGetsThePathOfAClipRecordedOnTheRecordScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PageBridge page = PageBridge.open();
        String start = page.exec("MyRecordPlugin", "start", "30");
        Intent record = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        // The argument "30" arrives as the int extra time.
        assertEquals(30, record.getIntExtra("time", 0));

        // The record screen is built from the same intent the plugin started, so it sees the same
        // time limit.
        MyRecordActivity screen = Robolectric.buildActivity(MyRecordActivity.class, record).setup().get();
        screen.findViewById(R.id.btn_control).performClick();   // 开始录音
        screen.findViewById(R.id.btn_control).performClick();   // 停止录制
        screen.findViewById(R.id.btn_control).performClick();   // 上传录音
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        String path = shadow.getResultIntent().getStringExtra("flags");
        assertTrue(path, path.endsWith(".amr") && new File(path).exists());

        // receiveResult hands the screen's result code and intent to the page's activity. The
        // expected "S11 s" + path means status OK, keep flag 1 and a string payload holding the
        // clip's path.
        shadowOf(page.activity).receiveResult(record, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("S11 s" + path, page.answer(start));
        // stop answers a failure with ERROR status 9 and the message "Invalid action", not
        // Cordova's INVALID_ACTION status 7.
        assertEquals("F09 sInvalid action", page.answer(page.exec("MyRecordPlugin", "stop")));
    }
}
