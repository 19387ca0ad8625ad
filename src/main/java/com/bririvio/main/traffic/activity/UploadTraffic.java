/*
 * Lets the user tick road conditions for the address passed in the Intent and then closes. init
 * reads the address and coordinates from the extras and shows the address. The done button runs
 * getInfo to collect the labels of the ticked boxes into trafficInformation, warns with a toast
 * when none is ticked, and finishes either way.
 */
package com.bririvio.main.traffic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.main.R;

import java.util.ArrayList;
import java.util.List;

public class UploadTraffic extends Activity implements View.OnClickListener {
	private CheckBox trafficJam;
	private CheckBox gatheredWater;
	private CheckBox roadWorks;
	private CheckBox trafficAccident;
	private CheckBox trafficControl;
	private CheckBox lawEnforcement;
	private TextView currentAddress;
	private TextView timer;

	private double latitude;
	private double longitude;
	private String addStr;
	private LinearLayout linearlayouDescription;
	/**
	 * Labels of the conditions that were ticked when done was last pressed, kept across calls to
	 * getInfo.
	 */
	private List<String> trafficInformation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		init();
	}

	private void init() {
		trafficInformation = new ArrayList<String>();
		trafficJam = (CheckBox) findViewById(R.id.checkboxview_traffic_jam);
		gatheredWater = (CheckBox) findViewById(R.id.checkboxview_gathered_water);
		roadWorks = (CheckBox) findViewById(R.id.checkboxview_road_works);
		trafficAccident = (CheckBox) findViewById(R.id.checkboxview_traffic_accident);
		trafficControl = (CheckBox) findViewById(R.id.checkboxview_traffic_control);
		lawEnforcement = (CheckBox) findViewById(R.id.checkboxview_law_enforcement);
		currentAddress = (TextView) findViewById(R.id.textview_current_location);
		timer = (TextView) findViewById(R.id.textview_time);
		findViewById(R.id.imageview_back).setOnClickListener(this);
		findViewById(R.id.textview_done).setOnClickListener(this);
		Intent intent = getIntent();
		addStr = intent.getStringExtra("address");
		// Missing coordinates default to 0.0.
		latitude = intent.getDoubleExtra("LATITUDE", 0.0d);
		longitude = intent.getDoubleExtra("LONGITUDE", 0.0d);
		currentAddress.setText(addStr);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_done:
			// 收集勾选的路况信息
			getInfo();
			
			// An empty list means no box was ticked. The toast appears, but the screen still
			// closes.
			if((trafficInformation).size() < 1){
				Toast.makeText(this, "您还没有设置路况信息！", Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		default:
			break;

		}

	}

	/**
	 * Each box adds its label when ticked and removes one copy of it when not. add does not check
	 * for an existing entry, so a box still ticked on a second call would appear twice.
	 */
	private void getInfo() {
		if(trafficJam.isChecked()){
			trafficInformation.add("堵车");
		}else {
			trafficInformation.remove("堵车");
		}
		if(gatheredWater.isChecked()){
			trafficInformation.add("道路积水");
		}else {
			trafficInformation.remove("道路积水");
		}
		if(trafficControl.isChecked()){
			trafficInformation.add("交通管制");
		}else {
			trafficInformation.remove("交通管制");
		}
		if(trafficAccident.isChecked()){
			trafficInformation.add("交通事故");
		}else {
			trafficInformation.remove("交通事故");
		}
		if(roadWorks.isChecked()){
			trafficInformation.add("道路施工");
		}else {
			trafficInformation.remove("道路施工");
		}
		if(lawEnforcement.isChecked()){
			trafficInformation.add("执法");
		}else {
			trafficInformation.remove("执法");
		}
		
	}
}
