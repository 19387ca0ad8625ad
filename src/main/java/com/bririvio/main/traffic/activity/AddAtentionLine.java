/*
 * Lets the user pick a start address, a stop address and a reminder time for a followed line, then
 * returns both addresses to the caller. Clicking an address field opens ChooceLocationAcitivity
 * and the date icon opens ChooceDateAcitivity, both for a result. onActivityResult tells the
 * replies apart by their result codes and fills the text views. Confirming with both addresses
 * non-empty shows a result dialog, and its button sets the result and finishes.
 */
package com.bririvio.main.traffic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.bririvio.main.R;
import com.bririvio.main.personalcenter.activity.PersonalCenterActivity;
import com.bririvio.main.tools.Constants;
import com.bririvio.main.tools.TrafficUtils;

import java.util.Date;
import java.util.List;

public class AddAtentionLine extends Activity implements View.OnClickListener,BDLocationListener {

	/**
	 * Request codes for the two address pickers; onActivityResult checks only the start code, so
	 * any other request code answered with CHOOCE_LOCATION_DONE fills the stop field.
	 */
	private static final int CHOOCE_STOP_LOCATION = 1990020110;
	private static final int CHOOCE_START_LOCATION = 1990020112;
	/**
	 * Result code the location picker replies with, and also the code this activity sets on its
	 * own result holding BEGIN_LOCATION and TARGET_LOCATION.
	 */
	private static final int CHOOCE_LOCATION_DONE = 101;
	/**
	 * Result code the date picker replies with; the request code sent to that picker is 99, which
	 * onActivityResult does not look at.
	 */
	private static final int RECEIVE_DATE_START_LOCATION = 100;

	private TextView atentionTime, atentionType, stopLocation,startLocation;
	private int hour, minute, type;
	private AlertDialog alert;
	protected LocationClient client;
	/**
	 * Custom reminder days from the date picker, set only when the returned type equals
	 * Constants.WARN_DIY.
	 */
	private List days;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_add_atention);
		init();
	}

	private void init() {
		getIntent();
		atentionTime = (TextView) findViewById(R.id.textview_show_date_time);
		atentionType = (TextView) findViewById(R.id.textview_show_date);
		startLocation = (TextView) findViewById(R.id.textview_start_location);
		stopLocation = (TextView) findViewById(R.id.edittext_stop_location);
		
	 	stopLocation.setOnClickListener(this);
		findViewById(R.id.imageview_back).setOnClickListener(this);
		findViewById(R.id.textview_done).setOnClickListener(this);
		findViewById(R.id.textview_start_location).setOnClickListener(this);
		findViewById(R.id.imageview_chooce_date).setOnClickListener(this);
		setAtentionTime();
	}
	
	/**
	 * Shows the current wall-clock hour and minute as the default reminder time, labelled as a
	 * weekday reminder.
	 */
	private void setAtentionTime() {
		Date date = new Date();
		int hours = date.getHours();
		int minutes = date.getMinutes();
		setTime(hours,minutes,Constants.WARN_WEEKDAY);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_done:
			final String startAddress = startLocation.getText().toString().trim();
			final String stopAddress = stopLocation.getText().toString().trim();
			// Both addresses are trimmed first, so a field holding only spaces counts as empty and
			// only the toast asking for location info is shown.
			if(TextUtils.isEmpty(startAddress)||(TextUtils.isEmpty(stopAddress))){
				Toast.makeText(AddAtentionLine.this, "请输入位置信息!", Toast.LENGTH_SHORT).show();
			}else{
				dialogShowDone(startAddress,stopAddress);
			}
			break;
		case R.id.edittext_stop_location:
			Intent chooceStopLocation = new Intent(AddAtentionLine.this,ChooceLocationAcitivity.class);
			startActivityForResult(chooceStopLocation, CHOOCE_STOP_LOCATION);
			break;

		case R.id.imageview_chooce_date:
			Intent chooceDate = new Intent(AddAtentionLine.this,ChooceDateAcitivity.class);
			startActivityForResult(chooceDate, 99);
			break;
		case R.id.imageview_center:
			TrafficUtils.OpenActivity(this, PersonalCenterActivity.class);
			break;

		case R.id.textview_start_location:
			Intent chooceStartLocation = new Intent(AddAtentionLine.this,ChooceLocationAcitivity.class);
			startActivityForResult(chooceStartLocation, CHOOCE_START_LOCATION);
			break;
		default:
			break;
		}
	}

	private void dialogShowDone(final String startAddress,final String stopAddress) {
		saveDate(startAddress,stopAddress);
		AlertDialog.Builder builder = new AlertDialog.Builder(AddAtentionLine.this);
		View v = View.inflate(this, R.layout.dialog_atention_result, null);
		v.findViewById(R.id.button_atention_done).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Sets the result before finishing, so the caller receives both addresses.
						setResultData(startAddress,stopAddress);
						alert.dismiss();
						finish();
					}
				});
		builder.setView(v);
		alert = builder.create();
		alert.show();
	}

	private void saveDate(String startAddress, String stopAddress) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null reply Intent leaves all fields unchanged.
		if (data != null && resultCode == CHOOCE_LOCATION_DONE) {
			String address = data.getStringExtra("address");
			if (requestCode == CHOOCE_START_LOCATION) {
				startLocation.setText(address);
			} else {
				stopLocation.setText(address);
			}
		}
		if (data != null && resultCode == RECEIVE_DATE_START_LOCATION) {
			hour = data.getIntExtra("HOUR", 0);
			minute = data.getIntExtra("MINUTE", 0);
			// Missing extras fall back to 0 for hour, minute and type; a type matching neither the
			// everyday nor the weekday constant is labelled custom by setTime.
			type = data.getIntExtra("TYPE", 0);
			if(type == Constants.WARN_DIY.intValue()){
				days = data.getStringArrayListExtra("DIY_DAYS");
			}
			setTime(hour, minute, type);
		}
	}

	/**
	 * Maps the type to a label: the everyday and weekday constants get their own text, and every
	 * other value gets the custom-reminder text.
	 */
	private void setTime(int hour, int minute, int type) {
		String typeStr = null;
		if (type == Constants.WARN_EVERYDAY.intValue()) {
			typeStr = "每日提醒";
		} else if (type == Constants.WARN_WEEKDAY.intValue()) {
			typeStr = "工作日提醒";
		} else {
			typeStr = "自定义提醒";
		}
		// Minutes are not padded, so hour 9 and minute 5 display as 9:5.
		atentionTime.setText(hour + ":" + minute);
		atentionType.setText(typeStr);
	}

	private void setResultData(String startAddress,String stopAddress) {
		Intent data = new Intent();
		data.putExtra("BEGIN_LOCATION", startAddress);
		data.putExtra("TARGET_LOCATION", stopAddress);
		setResult(CHOOCE_LOCATION_DONE, data);
		finish();
	}
	
	/**
	 * Requests high-accuracy fixes in bd09ll coordinates with address text every 5000 ms, then
	 * registers this activity as the listener.
	 */
	private void getLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setAddrType("all");
		
		client.setLocOption(option);
		client.start();
		client.requestLocation();
		client.registerLocationListener(this);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		String addStr = location.getAddrStr();
		// Updates keep arriving until one carries a non-empty address string; that fix stops the
		// client and fills the start field.
		if(!TextUtils.isEmpty(addStr)){
			client.unRegisterLocationListener(this);
			client.stop();
			startLocation.setText(addStr);
		}
	}

}
