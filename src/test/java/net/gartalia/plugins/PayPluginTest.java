package net.gartalia.plugins;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayPluginTest {

    @Test
    public void aliPayAnswersUnpaidAndAnEmptyOrderIsRefused() throws Exception {
        PageBridge page = PageBridge.open();
        String refused = page.answer(page.exec("PayPlugin", "aliPay", new JSONObject().put("order", "")));
        assertTrue(refused, refused.startsWith("F09") && refused.contains("wp_0000"));

        String paid = page.answer(page.exec("PayPlugin", "aliPay",
                new JSONObject().put("order", "app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22T1%22%7D&sign=x")));
        assertTrue(String.valueOf(paid), paid != null && paid.startsWith("F"));
    }
}
