/*
 * Opens the voucher details screen with a hand-entered code, waits for the order to load, then
 * taps verify and reads the outcome from isFinishing, toasts and the next started activity. The
 * first test depends on order: a code is verified, then reopened, where it must show as used and
 * be refused. The second test checks that an unpaid voucher is refused and still shows unpaid when
 * reopened.
 */
package com.bririvio.main.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** A voucher code entered by hand: its order shown (sid 951), verified once (sid 952). */
@RunWith(RobolectricTestRunner.class)
public class VerifyDetailsActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
        // Every test here acts as user 10001.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setUserInfoId("userId", "10001");
    }

    /**
     * Each call builds a new screen with the CODE and hand=true extras and settles it, so the text
     * views already hold the loaded order when it returns.
     */
    private VerifyDetailsActivity open(String code) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyDetailsActivity.class)
                .putExtra("CODE", code).putExtra("hand", true);
        VerifyDetailsActivity activity = Robolectric.buildActivity(VerifyDetailsActivity.class, intent).setup().get();
        LoginActivityTest.settle();
        return activity;
    }

    @Test
    public void aPaidVoucherIsVerifiedOnce() throws Exception {
        VerifyDetailsActivity first = open("51736204");
        assertEquals("201412050002", ((TextView) first.findViewById(R.id.tv_group_number)).getText().toString());
        assertEquals("支付成功", ((TextView) first.findViewById(R.id.tv_group_state)).getText().toString());
        first.findViewById(R.id.bt_verification_config).performClick();
        LoginActivityTest.settle();
        assertTrue(first.isFinishing());
        // A successful verification starts VerifyFishActivity with the order number in its number
        // extra.
        Intent done = shadowOf(first).getNextStartedActivity();
        assertEquals(VerifyFishActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("201412050002", done.getStringExtra("number"));

        // Reopening the same code must show it as used, so the first verification was kept.
        VerifyDetailsActivity again = open("51736204");
        assertEquals("已使用", ((TextView) again.findViewById(R.id.tv_group_state)).getText().toString());
        again.findViewById(R.id.bt_verification_config).performClick();
        LoginActivityTest.settle();
        assertFalse(again.isFinishing());
        assertEquals("该券码已使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnpaidVoucherIsRefusedAndStaysUnpaid() throws Exception {
        VerifyDetailsActivity activity = open("83920417");
        activity.findViewById(R.id.bt_verification_config).performClick();
        LoginActivityTest.settle();
        assertFalse(activity.isFinishing());
        assertEquals("该订单未支付", ShadowToast.getTextOfLatestToast());
        // A new screen for the same code still shows unpaid, so the refused attempt changed
        // nothing.
        assertEquals("未支付", ((TextView) open("83920417").findViewById(R.id.tv_group_state)).getText().toString());
    }
}
