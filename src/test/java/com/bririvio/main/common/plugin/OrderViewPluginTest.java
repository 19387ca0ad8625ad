/*
 * Checks the two ways OrderViewPlugin opens the payment screen. start passes an order made by the
 * page through with its amount, and addProductOrder turns a user id, goods id and count into a
 * total. Each test then builds the payment activity from the started intent and reads the price
 * that it shows.
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.movie.activity.OrderPaymentActivity;
import com.bririvio.main.R;

import net.gartalia.plugins.PageBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderViewPluginTest {

    @Test
    public void aPageOrderGoesToThePaymentScreen() throws Exception {
        BackendServer.start();
        PageBridge page = PageBridge.open();
        PageBridge.signIn("13800000001", "123456");
        page.exec("OrderViewPlugin", "start", new JSONObject().put("params", new JSONObject().put("order_id", "H5001")
                .put("subject", "游泳次卡").put("order_des", "城东游泳馆").put("order_amount", "25.00")
                .put("order_time", "2026-12-17 10:00:00").put("order_timeout", "30")));
        // started() returns the intent the plugin launched for this page.
        Intent pay = page.started();
        assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("25.00", pay.getStringExtra("totalPrice"));
        // the screen opens on the order's own count of one
        OrderPaymentActivity payment = Robolectric.buildActivity(OrderPaymentActivity.class, pay).setup().get();
        // The screen shows the amount as a parsed number, so "25.00" appears as "25.0".
        assertEquals("25.0", ((TextView) payment.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void aProductOrderGoesToThePaymentScreenWithItsTotal() throws Exception {
        BackendServer.start();
        PageBridge page = PageBridge.open();
        page.exec("OrderViewPlugin", "addProductOrder", new JSONObject().put("params", new JSONObject()
                .put("user_id", "10001").put("goodsId", "3").put("count", "2")));
        Intent pay = page.started();
        // Both extras are strings: the page's count of 2 comes back as totalcount beside the total
        // of 120.00.
        assertEquals("120.00", pay.getStringExtra("totalPrice"));
        assertEquals("2", pay.getStringExtra("totalcount"));
        OrderPaymentActivity screen = Robolectric.buildActivity(OrderPaymentActivity.class, pay).setup().get();
        // As with start, the string total is shown as a number, so 120.00 becomes 120.0.
        assertEquals("120.0", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());
    }
}
