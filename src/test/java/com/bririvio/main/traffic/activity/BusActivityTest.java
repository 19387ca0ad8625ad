/*
 * Exercises the bus screen's transfer and station tabs, the route plan screen and its policy
 * buttons. After a tab view is clicked, the main looper is idled so that tab's fields and buttons
 * are in place before they are used. With no map search server reachable, each route search ends
 * in the not-found toast. The last test counts these toasts to tell that a policy button searches
 * again.
 */
package com.bririvio.main.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bririvio.main.R;
import com.bririvio.main.personalcenter.activity.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Transfer query: the two places go to the plan screen, whose route search (no Baidu server here) finds nothing; a recreated screen shows one tab. */
@RunWith(RobolectricTestRunner.class)
public class BusActivityTest {

    @Test
    public void aTransferQueryCarriesBothPlacesAndAFailedSearchIsReported() throws Exception {
        BusActivity bus = Robolectric.buildActivity(BusActivity.class).setup().get();
        bus.findViewById(R.id.textview_transport_query).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) bus.findViewById(R.id.edittext_start_location)).setText("火车站");
        // Only the start is filled, so the query is refused. No activity may start yet, or the
        // intent read below would be the wrong one.
        bus.findViewById(R.id.button_transfer_query).performClick();
        assertEquals("请输入终点后进行查询", ShadowToast.getTextOfLatestToast());
        ((EditText) bus.findViewById(R.id.edittext_stop_location)).setText("高铁站");
        bus.findViewById(R.id.button_transfer_query).performClick();

        Intent plan = shadowOf(bus).getNextStartedActivity();
        assertEquals("火车站", plan.getStringExtra("BEGIN_LOCATION"));
        assertEquals("高铁站", plan.getStringExtra("TARGET_LOCATION"));
        // The plan screen is built from the exact intent BusActivity started, so it gets both
        // location extras.
        Robolectric.buildActivity(TransactionResultAcitivty.class, plan).setup();
        LoginActivityTest.settle();
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStationQueryButtonOpensTheStationSearch() {
        BusActivity bus = Robolectric.buildActivity(BusActivity.class).setup().get();
        bus.findViewById(R.id.textview_station_query).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bus.findViewById(R.id.button_station_query).performClick();
        assertEquals(ChooceStationAcitivity.class.getName(),
                shadowOf(bus).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecreatedScreenShowsTheFollowedLinesTabOnce() {
        // recreate rebuilds the activity along with its saved fragments. Counting the fragments in
        // framelayout_bus catches a tab added again on top of the restored one.
        BusActivity bus = Robolectric.buildActivity(BusActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment tab : bus.getSupportFragmentManager().getFragments()) {
            if (tab.getId() == R.id.framelayout_bus) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void aPolicyButtonSendsTheSearchAgain() throws Exception {
        Intent plan = new Intent().putExtra("BEGIN_LOCATION", "火车站").putExtra("TARGET_LOCATION", "高铁站");
        TransactionResultAcitivty result = Robolectric.buildActivity(TransactionResultAcitivty.class, plan).setup().get();
        LoginActivityTest.settle();
        // The toast count is checked instead of its text: the first search gives one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        ((RadioGroup) result.findViewById(R.id.radiogroup_transaction_type)).getChildAt(1).performClick();
        LoginActivityTest.settle();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
