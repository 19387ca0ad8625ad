/*
 * Covers the bus line query and the attention screens. A line typed in ChooceLineAcitivity goes as
 * BUS_LINE to LineQueryResultActivity, whose station list, once settled, opens
 * AddAttentionActivity with the tapped station's name. AddAtentionLine refuses to save without
 * places, opens ChooceLocationAcitivity for the start and shows the address returned. Its date
 * button opens ChooceDateAcitivity, which returns the chosen hour and minute with result code 100.
 * Results are handed back with receiveResult, since Robolectric does not deliver them by itself.
 */
package com.bririvio.main.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.personalcenter.activity.LoginActivityTest;
import com.iss.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bus line query: the line typed opens its stations; a station is added to the attentions; the reminder picker's default choice, its hour and minute come back. */
@RunWith(RobolectricTestRunner.class)
public class ChooceLineAcitivityTest {

    @Test
    public void aLineQueryListsItsStationsAndAStationCanBeFollowed() throws Exception {
        ChooceLineAcitivity choose = Robolectric.buildActivity(ChooceLineAcitivity.class).setup().get();
        choose.findViewById(R.id.textview_done).performClick();
        assertEquals("请输入要查询的线路!", ShadowToast.getTextOfLatestToast());
        // With no line typed, the toast is shown and no activity is started.
        assertNull(shadowOf(choose).getNextStartedActivity());

        ((EditText) choose.findViewById(R.id.edittext_input_location)).setText("1路");
        choose.findViewById(R.id.textview_done).performClick();
        Intent query = shadowOf(choose).getNextStartedActivity();
        assertEquals("1路", query.getStringExtra("BUS_LINE"));

        LineQueryResultActivity result = Robolectric.buildActivity(LineQueryResultActivity.class, query).setup().get();
        LoginActivityTest.settle();
        assertEquals("1路", ((TextView) result.findViewById(R.id.textview_line_number)).getText().toString());
        ListView stations = result.findViewById(R.id.listview_bus_info);
        assertTrue(stations.getAdapter().getCount() > 1);
        // Item 1 is tapped, which the count check above guarantees exists. The expected station
        // name is read from the adapter's item at that same position, so the test does not depend
        // on the list's data.
        stations.performItemClick(stations.getChildAt(1), 1, 0);
        Intent follow = shadowOf(result).getNextStartedActivity();
        assertEquals(AddAttentionActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals(((com.bririvio.main.traffic.bean.LineDetailBean.Station) stations.getAdapter().getItem(1)).station_name,
                follow.getStringExtra("station"));
    }

    @Test
    public void anAttentionLineWithoutItsPlacesIsRefusedAndItsStartIsPicked() {
        AddAtentionLine add = Robolectric.buildActivity(AddAtentionLine.class).setup().get();
        add.findViewById(R.id.textview_done).performClick();
        assertEquals("请输入位置信息!", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.textview_start_location).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(ChooceLocationAcitivity.class.getName(), pick.getComponent().getClassName());
        // The pick is answered as request 101 with an address extra, and the start field must then
        // show that address.
        shadowOf(add).receiveResult(pick, 101, new Intent().putExtra("address", "火车站"));
        assertEquals("火车站", ((TextView) add.findViewById(R.id.textview_start_location)).getText().toString());
    }

    @Test
    public void theDatePickersDefaultEverydayChoiceIsReturned() {
        AddAtentionLine add = Robolectric.buildActivity(AddAtentionLine.class).setup().get();
        add.findViewById(R.id.imageview_chooce_date).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(ChooceDateAcitivity.class.getName(), pick.getComponent().getClassName());

        ChooceDateAcitivity date = Robolectric.buildActivity(ChooceDateAcitivity.class, pick).setup().get();
        ((WheelView) date.findViewById(R.id.wheelview_hour)).setCurrentItem(3);
        ((WheelView) date.findViewById(R.id.wheelview_minute)).setCurrentItem(3);
        date.findViewById(R.id.textview_done).performClick();
        assertTrue(date.isFinishing());
        // Done must finish the picker with result code 100, the code later passed back to
        // AddAtentionLine.
        assertEquals(100, shadowOf(date).getResultCode());
        assertEquals(3, shadowOf(date).getResultIntent().getIntExtra("HOUR", -1));
        assertEquals(3, shadowOf(date).getResultIntent().getIntExtra("MINUTE", -1));
        shadowOf(add).receiveResult(pick, 100, shadowOf(date).getResultIntent());
        // The result carries no day choice, so AddAtentionLine must show the everyday reminder
        // label, the picker's default.
        assertEquals("每日提醒", ((TextView) add.findViewById(R.id.textview_show_date)).getText().toString());
    }
}
