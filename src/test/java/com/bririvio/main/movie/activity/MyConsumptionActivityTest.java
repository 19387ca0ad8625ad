/*
 * Runs the order flow against the local backend, with user 10001 stored before each test both as
 * the preferences' user id and as a saved UserInfoBean. next checks and builds the started
 * activity and then settles, as does every click that reaches the backend, through
 * LoginActivityTest.settle. payOn presses pay on an order page and confirms the dialog that
 * follows. The payment test finds the unpaid order by its number, pays, gets a cancelled answer
 * back from the pay screen, and shows that the same order can be paid again. The search test
 * filters the list to one order and opens it.
 */
package com.bririvio.main.movie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.personalcenter.activity.CommodityDetailActivity;
import com.bririvio.main.personalcenter.activity.LoginActivityTest;
import com.bririvio.main.personalcenter.bean.ConsumptionBean;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackendServer;

/** My consumption (sid 941) -> an unpaid order -> payment through UnionPay, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MyConsumptionActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
        // The user id is written to the preferences and a UserInfoBean row is saved, so both
        // places hold 10001.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setUserInfoId("userId", "10001");
        new Gson().fromJson("{\"userId\":\"10001\"}", UserInfoBean.class).save();
    }

    /**
     * The generic type lets callers keep the concrete screen type, as in payOn(next(mine,
     * CommodityDetailActivity.class)).
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        LoginActivityTest.settle();
        return activity;
    }

    /** Pay on the order's page: the count still to pay is asked (sid 949), then confirmed. */
    private static CommodityDetailActivity payOn(CommodityDetailActivity detail) throws Exception {
        detail.findViewById(R.id.bt_payment).performClick();
        LoginActivityTest.settle();
        // The confirm dialog must already be showing once the count has been fetched, or the
        // assert fails before any click.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getWindow().findViewById(R.id.apk_cache_config).performClick();
        LoginActivityTest.settle();
        return detail;
    }

    @Test
    public void anUnpaidOrderStaysUnpaidAfterUnionPay() throws Exception {
        MyConsumptionActivity mine = Robolectric.buildActivity(MyConsumptionActivity.class).setup().get();
        LoginActivityTest.settle();
        ListView orders = mine.findViewById(R.id.consume_list);
        // The seeded list holds two orders.
        assertEquals(2, orders.getAdapter().getCount());
        // The unpaid order is picked by number, so either row order works: if item 0 is
        // 201412030001 the click goes to row 0, otherwise to row 1.
        int unpaid = "201412030001".equals(((ConsumptionBean) orders.getAdapter().getItem(0)).getOrder_num()) ? 0 : 1;
        orders.performItemClick(orders.getChildAt(unpaid), unpaid, 0);

        CommodityDetailActivity detail = payOn(next(mine, CommodityDetailActivity.class));
        OrderPaymentActivity payment = next(detail, OrderPaymentActivity.class);
        payment.findViewById(R.id.bt_confirm).performClick();
        LoginActivityTest.settle();
        // The pay screen is started for a result, and its "tn" extra begins with "T" followed by
        // the order number.
        Intent unionPay = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertTrue(unionPay.getStringExtra("tn").startsWith("T201412030001"));
        Activity unionPayScreen = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, unionPay).setup().get();
        // Building PayActivity and handing its result code and result intent to receiveResult
        // delivers them to the payment screen's onActivityResult, as the system would.
        shadowOf(payment).receiveResult(unionPay, shadowOf(unionPayScreen).getResultCode(),
                shadowOf(unionPayScreen).getResultIntent());
        // The pay screen's result leads the payment screen to show "支付取消" in an alert dialog.
        assertEquals("支付取消", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the order is still to be paid: paying again asks to confirm the same count
        payOn(detail);
        // Reaching OrderPaymentActivity again shows the order was not marked as paid.
        assertEquals(OrderPaymentActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowOfTheSearchResultOpensThatOrder() throws Exception {
        MyConsumptionActivity mine = Robolectric.buildActivity(MyConsumptionActivity.class).setup().get();
        LoginActivityTest.settle();
        ListView orders = mine.findViewById(R.id.consume_list);
        ConsumptionBean second = (ConsumptionBean) orders.getAdapter().getItem(1);
        ((TextView) mine.findViewById(R.id.et_search_content)).setText(second.getOrder_name());
        // Searching by the second order's name narrows the adapter to a single row.
        mine.findViewById(R.id.ll_search).performClick();
        assertEquals(1, orders.getAdapter().getCount());
        // The clicked view is built from the adapter, since the filtered list is read through its
        // adapter rather than its children.
        orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);

        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The opened page carries the same order through the "ConsumptionBean" serializable extra.
        assertEquals(second.getOrder_num(),
                ((ConsumptionBean) detail.getSerializableExtra("ConsumptionBean")).getOrder_num());
    }
}
