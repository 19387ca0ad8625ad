/*
 * Lets the user tick weekdays and returns them to the caller. Done gathers one Chinese weekday
 * character for each checked box, in order from Monday to Sunday, and finishes with result code
 * 100 and the list under the DIY_DAYS extra. Back finishes without setting a result.
 */
package com.bririvio.main.traffic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.bririvio.main.R;

import java.util.ArrayList;

public class DayChooceActivity extends Activity implements OnClickListener {
    private CheckBox monday;
    private CheckBox tuesday;
    private CheckBox wednesday;
    private CheckBox thursday;
    private CheckBox friday;
    private CheckBox saturday;
    private CheckBox sunday;
    /**
     * Only getDays adds to this list. It is created once in init, and the screen finishes right
     * after done, so one press sends one list.
     */
    private ArrayList<String> days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_chooce);
        init();
    }

    private void init() {
        days=new ArrayList<String>();
        findViewById(R.id.textview_done).setOnClickListener(this);
        findViewById(R.id.imageview_back).setOnClickListener(this);
        monday = (CheckBox) findViewById(R.id.checkbox_monday);
        tuesday = (CheckBox) findViewById(R.id.checkbox_tuesday);
        wednesday = (CheckBox) findViewById(R.id.checkbox_wednesday);
        thursday = (CheckBox) findViewById(R.id.checkbox_thursday);
        friday = (CheckBox) findViewById(R.id.checkbox_friday);
        saturday = (CheckBox) findViewById(R.id.checkbox_saturday);
        sunday = (CheckBox) findViewById(R.id.checkbox_sunday);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_back:
                finish();
                break;
            case R.id.textview_done:
                Intent intent=new Intent();
                getDays();
                intent.putStringArrayListExtra("DIY_DAYS", days);
                setResult(100,intent);
                finish();
                break;
        }
    }

    /**
     * The boxes are checked in week order, so the list always starts with the earliest day. For
     * example, Monday and Friday checked give [一, 五], and no boxes checked give an empty list.
     */
    private void getDays() {
        if (monday.isChecked())days.add("一");
        if (tuesday.isChecked())days.add("二");
        if (wednesday.isChecked())days.add("三");
        if (thursday.isChecked())days.add("四");
        if (friday.isChecked())days.add("五");
        if (saturday.isChecked())days.add("六");
        if (sunday.isChecked())days.add("日");
    }
}
