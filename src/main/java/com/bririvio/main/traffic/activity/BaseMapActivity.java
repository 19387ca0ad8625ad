/*
 * Serves as the base for map screens built on the Baidu map and location SDKs: it shows the device
 * position on the map and turns the locate button like a compass, leaving screen-specific parts to
 * subclasses. onCreate calls initData, which finds the views, creates the location client, asks
 * istNavigation whether tracking should continue and registers the compass sensors. initData then
 * calls specificView and initMap, which calls specificMap and getLocation. onStart starts the
 * client and registers this activity as listener; each fix goes through showLocation, then
 * dealLocation, and outside navigation the first fix stops the client.
 */
package com.bririvio.main.traffic.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.bririvio.main.R;

public abstract class BaseMapActivity extends Activity implements
		BDLocationListener, View.OnClickListener, BaiduMap.OnMapLoadedCallback,
		SensorEventListener {
	protected LocationClient client;
	protected ImageButton parkings, addAtentionLine, uploadTraffic;
	protected LinearLayout addressShow;
	protected ImageButton requestLocation;
	protected ImageView refreshLocation;
	protected ImageView voiceTraffic;
	protected TextView currentLocation;
	protected TextView speed;

	protected ImageView headLeft;
	protected TextView headTitle;
	protected boolean isLocationed;
	/**
	 * Cached result of istNavigation; when true, showLocation keeps the client running so the map
	 * follows every fix.
	 */
	protected boolean isStartNavigation;
	protected CheckBox trafficMap;
	protected Context context;
	protected MapView mapview;
	protected BaiduMap mapControl;
	protected ImageView individualcenter;
	protected LinearLayout bottomTextGroup;
	protected ImageButton zoonLarge;
	protected ImageButton zoonSmarl;
	protected LinearLayout zoon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_base_map);
		String appname = getResources().getString(R.string.app_name);
		initData();
	}

	protected void initData() {
		context = BaseMapActivity.this;
		zoonLarge = (ImageButton) findViewById(R.id.imagebutton_zoon_large);
		zoonSmarl = (ImageButton) findViewById(R.id.imagebutton_zoon_smarl);
		addressShow = (LinearLayout) findViewById(R.id.linearlayout_show_location);
		mapview = (MapView) findViewById(R.id.bmapView);
		headLeft = (ImageView) findViewById(R.id.imageview_back);
		headTitle = (TextView) findViewById(R.id.textview_titile);
		individualcenter = (ImageView) findViewById(R.id.imageview_center);
		currentLocation = (TextView) findViewById(R.id.textview_location);
		refreshLocation = (ImageView) findViewById(R.id.imageview_refresh_location);
		speed = (TextView) findViewById(R.id.textview_speed);
		trafficMap = (CheckBox) findViewById(R.id.checkbox_show_traffic);
		voiceTraffic = (ImageView) findViewById(R.id.imagebutton_voice);
		addAtentionLine = (ImageButton) findViewById(R.id.button_my_atention);
		uploadTraffic = (ImageButton) findViewById(R.id.button_upload_line);
		requestLocation = (ImageButton) findViewById(R.id.imagebutton_location);
		parkings = (ImageButton) findViewById(R.id.imagebutton_show_parking);
		bottomTextGroup = (LinearLayout) findViewById(R.id.linearlayout_propertis);
		zoon = (LinearLayout) findViewById(R.id.linearlayout_zoon);
		// getLocation replaces this client with a new one, and initMap calls it before onCreate
		// returns, so onStart works on that later client.
		client = new LocationClient(getApplicationContext());
		// istNavigation and specificView run inside super.onCreate, so they cannot rely on
		// anything a subclass sets after calling super.onCreate.
		isStartNavigation = istNavigation();
		mapControl = mapview.getMap();
		zoonLarge.setOnClickListener(this);
		zoonSmarl.setOnClickListener(this);
		addCompass();
		specificView();
		initMap();
	}

	private void addCompass() {
		SensorManager sensorMannager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor aSensor = sensorMannager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor mSensor = sensorMannager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		// Both sensors report to onSensorChanged at game rate; onDestroy unregisters this listener
		// from both.
		sensorMannager.registerListener(this, aSensor, SensorManager.SENSOR_DELAY_GAME);
		sensorMannager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * Latest readings of each sensor; every event replaces one of them, and the heading is
	 * recomputed from both.
	 */
	float accelerometerValues[] = new float[3];
	float magneticFieldValues[] = new float[3];
	float[] values = new float[3];
	float[] row = new float[9];

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelerometerValues = event.values;
		}
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			magneticFieldValues = event.values;
		}

		// The rotation matrix built from gravity and magnetic field gives the orientation, whose
		// first value is the azimuth in radians, converted here to degrees.
		SensorManager.getRotationMatrix(row, null, accelerometerValues,
				magneticFieldValues);
		SensorManager.getOrientation(row, values);
		float derection = (float) Math.toDegrees(values[0]);
		changeOrientation(derection);
	}

	protected float lastDirection;

	private void changeOrientation(float derection) {
		// The button turns only when the heading moves more than 5 degrees from the last one
		// applied: starting from 10, a reading of 14 is ignored, while 16 rotates it and becomes
		// the new reference.
		if ((derection - lastDirection) > 5
				|| (derection - lastDirection) < -5) {
			// The rotation pivots on the button's centre; zero duration with fill-after makes it
			// an instant turn that stays in place.
			RotateAnimation rotate = new RotateAnimation(lastDirection,
					derection, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(0);
			rotate.setFillAfter(true);
			requestLocation.startAnimation(rotate);
			lastDirection = derection;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	protected void initMap() {
		mapControl.setMyLocationEnabled(true);
		mapview.showZoomControls(false);
		// Zoom is limited to levels 3 to 19; showLocation later zooms to 15 on each fix.
		mapControl.setMaxAndMinZoomLevel(3.0f, 19f);
		mapControl.setOnMapLoadedCallback(this);
		mapControl.setTrafficEnabled(true);
		specificMap();
		getLocation();

	}

	protected void setMarker() {

	}

	protected void specificMap() {

	}

	/**
	 * Configures the map's own location layer and the client options: high-accuracy GPS, bd09ll
	 * coordinates, a fix every 5000 ms and full address text. The listener is registered in
	 * onStart, not here.
	 */
	protected void getLocation() {
		mapControl.setMyLocationEnabled(true);
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null);
		mapControl.setMyLocationConfigeration(config);
		client = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setAddrType("all");
		client.setLocOption(option);
		client.requestLocation();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Null fixes are dropped, so neither showLocation nor the subclass's dealLocation ever
		// receives null.
		if (location != null) {
			showLocation(location);
			dealLocation(location);
		}
	}

	/**
	 * DIY
	 * 
	 * @param location
	 */
	protected abstract void dealLocation(BDLocation location);

	protected void showLocation(BDLocation location) {
		latlng = new LatLng(location.getLatitude(), location.getLongitude());
		MapStatusUpdate mapstateupdate = MapStatusUpdateFactory
				.newLatLngZoom(latlng, 15);
		mapControl.animateMapStatus(mapstateupdate);
		mapControl.setMyLocationEnabled(true);
		// Accuracy is fixed at 500 rather than taken from the fix; direction, speed, position and
		// satellite count come from the location.
		MyLocationData data = new MyLocationData.Builder()
				.accuracy(500)
				.direction(location.getDirection())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).speed(location.getSpeed())
				.satellitesNum(location.getSatelliteNumber()).build();
		mapControl.setMyLocationData(data);
		// Outside navigation one successful fix is enough, so updates stop; onStart registers and
		// starts the client again when the activity returns to the foreground.
		if (!isStartNavigation) {
			client.unRegisterLocationListener(this);
			client.stop();
		}
	}

	protected abstract boolean istNavigation();

	@Override
	protected void onStart() {
		if (client != null) {
			client.start();
			client.registerLocationListener(this);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (client != null) {
			client.unRegisterLocationListener(this);
			client.stop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
		mapview.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The MapView is driven by the activity's resume, pause and destroy calls, so these
		// forwards keep it in step with the activity lifecycle.
		mapview.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapview.onPause();
	}

	/**
	 * Last position shown, set by showLocation; null until the first fix.
	 */
	protected LatLng latlng;

	@Override
	public void onMapLoaded() {
		UiSettings uiSettings = mapControl.getUiSettings();
		Display display = getWindowManager().getDefaultDisplay();
		int screenHeight = display.getHeight();
		float x =	mapview.getScaleX();
		float y=mapview.getScaleY();
		int scal = display.getWidth();
		int scalx =	requestLocation.getRight();
		int scaly=requestLocation.getBottom();
		// Places the scale control at the locate button's right edge, 50 pixels above its bottom,
		// once the map has loaded and the button has been laid out.
		Point point = new Point(scalx,scaly-50);
		mapview.showScaleControl(true);
		mapview.setScaleControlPosition(point);
	}

	protected abstract void specificView();
}
