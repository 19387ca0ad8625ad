/*
 * Drives the payment plugin through PageBridge the way a page does, and checks the Cordova answers
 * that come back. Each answer is read as status flag, keep flag and status code, then the payload,
 * so "F09" is a failed result with Cordova's ERROR status and no kept callback.
 */
package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.bririvio.main.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PayPluginTest {

    @Test
    public void aliPayAnswersUnpaidAndAnEmptyOrderIsRefused() throws Exception {
        PageBridge page = PageBridge.open();
        String refused = page.answer(page.exec("PayPlugin", "aliPay", new JSONObject().put("order", "")));
        // An empty order string is refused with an error whose payload carries the code wp_0000.
        assertTrue(refused, refused.startsWith("F09") && refused.contains("wp_0000"));

        String paid = page.answer(page.exec("PayPlugin", "aliPay",
                new JSONObject().put("order", "app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22T1%22%7D&sign=x")));
        // String.valueOf keeps the failure message readable if no answer arrived within the wait,
        // because paid is then null.
        assertTrue(String.valueOf(paid), paid != null && paid.startsWith("F"));
    }

    @Test
    public void tvPayShowsTheBillTradesItAndAnswersUnpaid() throws Exception {
        BackendServer.start();
        PageBridge page = PageBridge.open();
        PageBridge.signIn("13800000001", "123456");
        String call = page.exec("PayPlugin", "tvPay", new JSONObject().put("body", "数字电视基本收视费").put("subject", "收视费")
                .put("totalAmount", "26.5").put("productCode", "TV01").put("custNo", "8757001234").put("custName", "陈明"));
        // Idling the main looper runs the posted work that shows the payment dialog, so
        // getLatestDialog can find it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("充值  ¥26.5", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
        pay.findViewById(R.id.confirm_pay).performClick();   // Alipay, chosen first
        String answer = page.answer(call);
        assertTrue(String.valueOf(answer), answer != null && answer.startsWith("F"));
        // After the confirm the backend holds exactly one trade, still waiting for the buyer,
        // which matches the unpaid answer.
        assertEquals(1, BackendServer.list("payTrades").length());
        assertEquals("WAIT_BUYER_PAY", BackendServer.list("payTrades").getJSONObject(0).getString("trade_status"));
    }
}
