/*
 * Checks the public-bicycle map and the road-condition upload screen. Checking the help tab starts
 * HelpActivity, which is built from that same intent and settled before its rental time and
 * deposit texts are read. The map's markers and marker listener are read from map.mapControl's
 * fields by reflection, so the test can click a marker by calling the listener directly.
 */
package com.bririvio.main.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.bririvio.main.R;
import com.bririvio.main.personalcenter.activity.LoginActivityTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The public-bicycle map's help tab opens the rental rules, its rental markers show their own points; a road-condition upload needs a condition. */
@RunWith(RobolectricTestRunner.class)
public class BicycleActivityTest {

    @Test
    public void theHelpTabShowsTheRentalRules() throws Exception {
        BicycleActivity map = Robolectric.buildActivity(BicycleActivity.class).setup().get();
        ((RadioButton) map.findViewById(R.id.radiobutton_help)).setChecked(true);
        // Setting the radio button checked is enough to start the help screen, with no click
        // needed.
        Intent help = shadowOf(map).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        HelpActivity rules = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        LoginActivityTest.settle();
        assertEquals("06:00-22:00", ((TextView) rules.findViewById(R.id.textview_rental_time)).getText().toString());
        assertEquals("押金200元", ((TextView) rules.findViewById(R.id.textview_deposit)).getText().toString());
    }

    @Test
    public void eachRentalPointIsDrawnOnceAndItsMarkerShowsItsOwnPoint() throws Exception {
        BicycleActivity map = Robolectric.buildActivity(BicycleActivity.class).setup().get();
        LoginActivityTest.settle();
        // Two overlays are expected after settling, one per rental point, so a point drawn twice
        // would fail here.
        List<Overlay> markers = ReflectionHelpers.getField(map.mapControl, "overlays");
        assertEquals(2, markers.size());

        BaiduMap.OnMarkerClickListener click = ReflectionHelpers.getField(map.mapControl, "onMarkerClickListener");
        // Passing the first marker to the listener must fill map.mapview's title and location with
        // that marker's own point.
        click.onMarkerClick((Marker) markers.get(0));
        assertEquals("人民路租车点", ((TextView) map.mapview.findViewById(R.id.textview_rental_title)).getText().toString());
        assertEquals("人民路88号", ((TextView) map.mapview.findViewById(R.id.textview_location)).getText().toString());
    }

    @Test
    public void anUploadWithNoConditionIsCaught() {
        UploadTraffic upload = Robolectric.buildActivity(UploadTraffic.class).setup().get();
        // Done is tapped with no condition chosen, which must show the toast.
        upload.findViewById(R.id.textview_done).performClick();
        assertEquals("您还没有设置路况信息！", ShadowToast.getTextOfLatestToast());
    }
}
