/*
 * Checks the round trip of the alert plugin. The page's showAlertView call builds a dialog from
 * alertTitle, alertMessage and alertType, and the button that is tapped decides what the page's
 * pending call receives. Type 1 hides the cancel button and type 2 shows it. A separate succ
 * action answers OK and finishes the page's activity.
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.bririvio.main.R;

import net.gartalia.plugins.PageBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertPluginTest {

    @Test
    public void pageShowsAnAlertAndHearsTheConfirmation() throws Exception {
        PageBridge page = PageBridge.open();
        String alert = page.exec("AlertPlugin", "showAlertView", new JSONObject()
                .put("alertTitle", "提示").put("alertMessage", "报名成功").put("alertType", "1"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("报名成功", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.bt_cancle).getVisibility());
        dialog.findViewById(R.id.bt_config).performClick();
        // Confirm answers the pending call with "t", which differs from the "s0" that a cancel
        // sends in the two-button test.
        assertEquals("S01 t", page.answer(alert));

        // Called with no argument object, succ both answers sOK and sets the host activity
        // finishing.
        assertEquals("S01 sOK", page.answer(page.exec("AlertPlugin", "succ")));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void pageHearsTheCancelOfATwoButtonAlert() throws Exception {
        PageBridge page = PageBridge.open();
        String alert = page.exec("AlertPlugin", "showAlertView", new JSONObject()
                .put("alertTitle", "提示").put("alertMessage", "确定取消报名？").put("alertType", "2"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.bt_cancle).getVisibility());
        dialog.findViewById(R.id.bt_cancle).performClick();
        assertEquals("S01 s0", page.answer(alert));
    }
}
