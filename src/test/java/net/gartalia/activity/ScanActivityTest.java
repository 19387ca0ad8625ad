/*
 * Opens ScanActivity with a scanned training code in its "result" extra, after signing a teacher
 * in with CableTvActivityTest's helpers. The code is checked with the backend and the training is
 * shown with its sign-in button. The first sign-in is recorded in the backend store, and a second
 * scan of the same code only reports a repeat. A code timed after the training hides the button.
 */
package net.gartalia.activity;

import static net.gartalia.activity.CableTvActivityTest.await;
import static net.gartalia.activity.CableTvActivityTest.dialog;
import static net.gartalia.activity.CableTvActivityTest.screen;
import static net.gartalia.activity.CableTvActivityTest.store;
import static net.gartalia.activity.CableTvActivityTest.texts;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bririvio.main.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Teacher sign-in from a scanned training code: the code is verified with the edu token,
 * the training shown, and the signed-in teacher's sign-in accepted once; a repeat is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
        CableTvActivityTest.signIn();
    }

    private static ScanActivity scan(String time) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra("result", "{\"RuleId\":\"R2026001\",\"Time\":\"" + time + "\"}");
        return Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
    }

    private static ScanActivity scan() {
        ScanActivity scan = scan("2026-12-18 08:55");
        // The sign-in button becomes visible only once the backend has verified the code.
        await(() -> scan.findViewById(R.id.teacher_signin).getVisibility() == View.VISIBLE);
        return scan;
    }

    @Test
    public void aTrainingCodeSignsTheTeacherInOnce() throws Exception {
        ScanActivity scan = scan();
        assertEquals(true, screen(scan).contains("信息技术应用能力提升培训"));
        scan.findViewById(R.id.teacher_signin).performClick();
        await(() -> dialog() != null && dialog().findViewById(R.id.teacher_know) != null);
        // The backend store records the teacher's sign-in under the first training's signed list.
        JSONArray signed = store().getJSONArray("eduTrainings").getJSONObject(0).getJSONArray("signed");
        assertEquals("T2001", signed.getJSONObject(0).getString("UserId"));

        Dialog first = dialog();
        ScanActivity again = scan();
        again.findViewById(R.id.teacher_signin).performClick();
        // Waits for a dialog other than the first, one carrying the repeat message.
        await(() -> dialog() != first && texts(dialog().getWindow().getDecorView()).contains("请勿重复签到"));
        assertEquals(1, signed.length());
    }

    @Test
    public void aCodeMadeAfterTheTrainingIsRefused() throws Exception {
        // 11:31 falls after the training, so the code is refused with a toast and the sign-in
        // button stays hidden.
        ScanActivity scan = scan("2026-12-18 11:31");
        await(() -> "二维码已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, scan.findViewById(R.id.teacher_signin).getVisibility());
    }
}
