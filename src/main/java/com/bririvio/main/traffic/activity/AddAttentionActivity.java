/*
 * Opens the parent attention screen from a line's details and fills its header with the line's
 * start and end stops and the chosen station, all passed as intent extras by launch.
 */
package com.bririvio.main.traffic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bririvio.main.R;

/**
 * 从线路详情添加关注：即 AddBusAtentionActivity，显示线路的起止站和所选站点
 */
public class AddAttentionActivity extends AddBusAtentionActivity {

	private static final String EXTRA_START = "start";
	private static final String EXTRA_END = "end";
	private static final String EXTRA_STATION = "station";

	/**
	 * The extra keys are private, so launch is the only way to supply the values that onCreate
	 * reads.
	 */
	public static void launch(Activity activity, String start, String end, String station) {
		Intent intent = new Intent(activity, AddAttentionActivity.class);
		intent.putExtra(EXTRA_START, start);
		intent.putExtra(EXTRA_END, end);
		intent.putExtra(EXTRA_STATION, station);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as null, and the string concatenation then shows the text null.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.textview_bus_number)).setText(
				intent.getStringExtra(EXTRA_START) + " - " + intent.getStringExtra(EXTRA_END));
		((TextView) findViewById(R.id.textview_station)).setText(intent.getStringExtra(EXTRA_STATION));
	}
}
