/*
 * Shows traffic signs or parking lots from bundled JSON assets as map markers, lets the user
 * toggle the traffic layer, zoom, relocate and report conditions, and plans a driving route to an
 * address returned from the attention-line screen. Sign and parking data are read by getNetData,
 * parsed with TrafficUtils.getBean, and drawn by showSignImMap or showParkInMap. Each of those
 * clears the map and keys every marker to its record so a tap can open an info window. Route
 * planning runs onActivityResult, then the geocoder, then onGetGeoCodeResult, then the route
 * search, then onGetDrivingRouteResult, starting from the base class's current latlng. The
 * geocoder and route search are created on first use, reused, and released in onDestroy.
 */
package com.bririvio.main.traffic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bririvio.main.R;
import com.bririvio.main.personalcenter.activity.PersonalCenterActivity;
import com.bririvio.main.tools.TrafficUtils;
import com.bririvio.main.traffic.bean.ParkingBean;
import com.bririvio.main.traffic.bean.TrafficSignBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导航到指定位置
 */
public class SelfDriveActivity extends BaseMapActivity implements
		OnGetGeoCoderResultListener, OnGetRoutePlanResultListener {

	/**
	 * Latest address text from the location callback, sent as the "address" extra to both the
	 * attention and upload screens, so it is null until the first fix arrives.
	 */
	private String addrStr;
	/**
	 * Created on first use and reused; its extra is rewritten before each launch so the address
	 * stays current.
	 */
	private Intent addAtention;
	private Intent uplIntent;
	/**
	 * Written on the worker thread in getSignInfo and read inside the runnable it posts to the UI
	 * thread.
	 */
	private TrafficSignBean trafficSigns;
	/**
	 * False means signs are on the map, so the next tap on the parking button loads parking; true
	 * means parking is shown and the next tap reloads signs.
	 */
	private boolean isShowParking;
	/**
	 * Created in onActivityResult, reused for later lookups, and destroyed and nulled in
	 * onDestroy.
	 */
	private GeoCoder coder;
	/**
	 * Created in onGetGeoCodeResult, reused for later searches, and destroyed and nulled in
	 * onDestroy.
	 */
	private RoutePlanSearch plan;

	@Override
	protected boolean istNavigation() {
		return false;
	}

	@Override
	protected void dealLocation(BDLocation location) {
		// Only the address text of each fix is kept and shown here.
		addrStr = location.getAddrStr();
		currentLocation.setText(addrStr);
	}

	@Override
	protected void specificMap() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;

		case R.id.imageview_center:
			TrafficUtils.OpenActivity(context,
					PersonalCenterActivity.class);
			break;
		case R.id.imageview_refresh_location:
			getLocation();
			break;
		case R.id.checkbox_show_traffic:
			// Flips the traffic layer from the map's own current state, not from the checkbox's
			// checked value.
			if (!mapControl.isTrafficEnabled()) {
				mapControl.setTrafficEnabled(true);
			} else {
				mapControl.setTrafficEnabled(false);
			}
			break;

		case R.id.imagebutton_show_parking:
			// Alternates between the two marker sets; each load clears the other set from the map.
			if (isShowParking) {
				getSignInfo();
				isShowParking = false;
			} else {
				getParkingInfo();
				isShowParking = true;
			}
			break;

		case R.id.button_my_atention:
			if (addAtention == null) {
				addAtention = new Intent(context, AtentionLineActivity.class);
			}
			addAtention.putExtra("address", addrStr);
			// Request code 99 is not checked on return; any result that carries an intent starts
			// geocoding its TARGET_LOCATION.
			startActivityForResult(addAtention, 99);
			break;

		case R.id.button_upload_line:
			if (uplIntent == null) {
				uplIntent = new Intent(context, UploadTraffic.class);
			}

			// latlng comes from the base class; without a fix the report screen is not opened,
			// because it needs coordinates.
			if (latlng == null) {
				Toast.makeText(context, "无法获得当前位置,不能上报路况!", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			uplIntent.putExtra("address", addrStr);
			uplIntent.putExtra("LATITUDE", latlng.latitude);
			uplIntent.putExtra("LONGITUDE", latlng.longitude);
			startActivity(uplIntent);
			break;
		case R.id.imagebutton_location:
			client.start();
			client.registerLocationListener(SelfDriveActivity.this);
			break;
		case R.id.imagebutton_zoon_large:
			// Zooms in one level up to the map's maximum. For example, 18.5 with a maximum of 21
			// animates to 19.5, while at 21 a long toast (duration 1 is LENGTH_LONG) is shown
			// instead.
			float zoomlevel = mapControl.getMapStatus().zoom;
			float max = mapControl.getMaxZoomLevel();
			if (zoomlevel < max) {
				zoomlevel += 1;
				// Converting to a string and back leaves the value unchanged.
				float zoomLevel = Float.parseFloat(String.valueOf(zoomlevel));
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
				mapControl.animateMapStatus(u);
			} else {
				Toast.makeText(this, "已经到了最大级别", 1).show();
			}
			break;

		case R.id.imagebutton_zoon_smarl:
			// Mirror of zoom-in: steps down one level while above the minimum zoom, otherwise
			// shows a toast.
			float zoomlevels = mapControl.getMapStatus().zoom;
			float min = mapControl.getMinZoomLevel();
			if (zoomlevels > min) {
				zoomlevels -= 1;
				float zoomLevel = Float.parseFloat(String.valueOf(zoomlevels));
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
				mapControl.animateMapStatus(u);
			} else {
				Toast.makeText(this, "已经到了最小级别", 1).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the calling thread: reads parking.json, parses it, and posts the markers to the UI
	 * thread only when the result code is 1. A read failure is printed and leaves the map as it
	 * was.
	 */
	private void getParkingInfo() {
		try {
			String result = getNetData("parking.json");
			final ParkingBean parks = TrafficUtils.getBean(result,
					ParkingBean.class);
			if (parks.result.code == 1) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showParkInMap(parks.data);
					}
				});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the shared parking info-window layout for a sign. The sign name goes into the
	 * park-name field and the numeric sign type into the total field; the rest and address fields
	 * are not set.
	 */
	private void fillViewData1(View view, TrafficSignBean.Sign park) {
		TextView parkName = (TextView) view.findViewById(R.id.textview_park_name);
		TextView parkCount = (TextView) view
				.findViewById(R.id.textview_park_total);
		TextView view1 = (TextView) view.findViewById(R.id.textview_park_rest);
		TextView view2 = (TextView) view
				.findViewById(R.id.textview_park_address);

		parkName.setText(park.sign_name);
		parkCount.setText(park.sign_type + "");

	}

	/**
	 * Copies one parking record into the info-window view. Numbers are turned into text first,
	 * because setText with an int would be read as a resource id.
	 */
	private void fillViewData(View view, ParkingBean.Data park) {
		TextView parkName = (TextView) view.findViewById(R.id.textview_park_name);
		TextView parkCount = (TextView) view
				.findViewById(R.id.textview_park_total);
		TextView parkRest = (TextView) view
				.findViewById(R.id.textview_park_rest);
		TextView parkAddress = (TextView) view
				.findViewById(R.id.textview_park_address);

		parkName.setText(park.park_name);
		parkCount.setText(park.parking_count + "");
		parkRest.setText(park.parking_rest + "");
		parkAddress.setText(park.address + "");
	}

	@Override
	protected void specificView() {
		// Attaches this activity's click handler to the base layout's buttons.
		addAtentionLine.setOnClickListener(this);
		uploadTraffic.setOnClickListener(this);
		headLeft.setOnClickListener(this);
		individualcenter.setOnClickListener(this);

		trafficMap.setOnClickListener(this);
		parkings.setOnClickListener(this);
		requestLocation.setOnClickListener(this);
		// Starts the first sign load, so the map opens on signs, which matches isShowParking
		// starting false.
		getSignInfo();
	}

	private void getSignInfo() {

		// Asset reading and parsing run on a new thread, and drawing is posted back with
		// runOnUiThread so views are only changed on the UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					String result = getNetData("traffic_sign.json");
					trafficSigns = TrafficUtils.getBean(result,
							TrafficSignBean.class);
					if (trafficSigns.result.code == 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showSignImMap(trafficSigns.data.signs);
							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	private void showSignImMap(List<TrafficSignBean.Sign> data) {
		// Clears every overlay first, so signs and parking never show together. With an empty list
		// the map is only cleared and no new listener is set.
		mapControl.clear();
		// Each added Marker is a key in this map. The click listener is replaced on every loop
		// pass, but every instance reads this same map, so the last one set serves all markers.
		final Map<Marker, TrafficSignBean.Sign> signMarkers = new HashMap<Marker, TrafficSignBean.Sign>();
		for (final TrafficSignBean.Sign sign : data) {
			// 构建 Marker 图标
			MarkerOptions option = buildOverlay(sign.sign_type,
					sign.sign_latitude, sign.sign_longitude);
			// 在地图上添加 Marker，并显示
			signMarkers.put((Marker) mapControl.addOverlay(option), sign);

			// 点击地图上的标识
			mapControl
					.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

						@Override
						public boolean onMarkerClick(final Marker marker) {
							// 1创建 InfoWindow 展示的 view
							View view = View.inflate(context,
									R.layout.item_parking_info_window, null);
							TrafficSignBean.Sign tapped = signMarkers.get(marker);
							// A marker not in this batch gives null; returning false leaves that
							// tap unhandled here.
							if (tapped == null) {
								return false;
							}
							fillViewData1(view, tapped);

							// Measuring with unspecified sizes gives the view its natural size
							// before it is wrapped in an InfoWindow placed at a y offset of -80
							// from the marker.
							view.measure(0, 0);
							// 3.创建 InfoWindow
							InfoWindow infoWindow = new InfoWindow(view,
									marker.getPosition(), -80);
							mapControl.showInfoWindow(infoWindow);
							return true;
						}
					});
		}
	}

	// 在地图上显示停车场
	protected void showParkInMap(List<ParkingBean.Data> data) {
		// Same scheme as showSignImMap, but every parking lot uses marker type 10 and a tap fills
		// parking fields.
		mapControl.clear();
		final Map<Marker, ParkingBean.Data> parkMarkers = new HashMap<Marker, ParkingBean.Data>();
		for (final ParkingBean.Data park : data) {
			// 构建 Marker 图标
			MarkerOptions option = buildOverlay(10, park.latitude,
					park.longitude);
			// 在地图上添加 Marker，并显示
			parkMarkers.put((Marker) mapControl.addOverlay(option), park);

			// 点击地图上的标识
			mapControl
					.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

						@Override
						public boolean onMarkerClick(final Marker marker) {
							// 1创建 InfoWindow 展示的 view
							View view = View.inflate(context,
									R.layout.item_parking_info_window, null);
							ParkingBean.Data tapped = parkMarkers.get(marker);
							if (tapped == null) {
								return false;
							}
							fillViewData(view, tapped);

							view.measure(0, 0);
							// 3.创建 InfoWindow
							InfoWindow infoWindow = new InfoWindow(view,
									marker.getPosition(), -80);
							mapControl.showInfoWindow(infoWindow);
							return true;
						}
					});
		}
	}

	/**
	 * Builds a centred, non-draggable, visible marker at the given float coordinates with the icon
	 * chosen by switchImage. The title is the same fixed text for every marker.
	 */
	private MarkerOptions buildOverlay(int signType, float latitude,
			float longitude) {
		MarkerOptions op = new MarkerOptions();
		LatLng lat = new LatLng(latitude, longitude);
		op.anchor(0.5f, 0.5f) // 设置透明底图中心点
				.perspective(true) // 设置Marker覆盖物是否根据地图视角改变其显示状态
				.draggable(false) // 设置Marker覆盖物是否可拖拽
				.visible(true) // 设置Marker覆盖物是否可视
				.title("标题").position(lat); // 设置Marker覆盖物的位置坐标
		BitmapDescriptor bitmap = switchImage(signType);
		op.icon(bitmap);
		return op;
	}

	/**
	 * Maps sign types 1 to 6 to their icons and 10 to the parking icon. Any other value, such as 0
	 * or 7, falls back to the accident icon used for type 6.
	 */
	private BitmapDescriptor switchImage(int type) {
		BitmapDescriptor bitmap;
		// 构建 Marker 图标
		switch (type) {

		case 1:// 管制
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_guanzhi);

			break;
		case 2:// 交通管制
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_jiaotongguanzhi);
			break;

		case 3:// 加油
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_jiayou);
			break;

		case 4:// 警察
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_jingcha);
			break;
		case 5: // 施工
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_shigong);
			break;

		case 6: // 事故
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_shigu);
			break;
		case 10:
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_parking);
			break;
		default:
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_shigu);
			break;
		}
		return bitmap;
	}

	/**
	 * Plans a time-first driving route from the current latlng to the geocoded point. The route
	 * search instance is kept for later requests, and its answer arrives in
	 * onGetDrivingRouteResult.
	 */
	public void onGetGeoCodeResult(GeoCodeResult result) {
		LatLng location = result.getLocation();
		if (plan == null) {
			plan = RoutePlanSearch.newInstance();
		}
		PlanNode starNode = PlanNode.withLocation(latlng);
		PlanNode target = PlanNode.withLocation(location);
		DrivingRoutePlanOption option = new DrivingRoutePlanOption()
				.from(starNode)
				.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST)
				.to(target);
		plan.drivingSearch(option);
		plan.setOnGetRoutePlanResultListener(this);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A return without an intent, such as backing out, does nothing; any other return geocodes
		// the TARGET_LOCATION string.
		if (data != null) {
			String targetAddress = data.getStringExtra("TARGET_LOCATION");
			// 创建GeoCoder实例对象
			if (coder == null) {
				coder = GeoCoder.newInstance();
			}
			// 发起地址解析请求
			GeoCodeOption option = new GeoCodeOption();
			option.address(targetAddress);
			option.city("");
			coder.geocode(option);
			coder.setOnGetGeoCodeResultListener(this);
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Only the first returned route line is drawn; a null or empty list leaves the map
		// unchanged.
		List<DrivingRouteLine> rounteLines = result.getRouteLines();
		if (rounteLines == null || rounteLines.isEmpty()) {
			return;
		}

		// The map is not cleared, so the route is drawn on top of the markers already shown, and
		// zoomToSpan fits the view to the route.
		DrivingRouteOverlay overlay = new DrivingRouteOverlay(mapControl);
		overlay.setData(rounteLines.get(0));
		overlay.addToMap();
		overlay.zoomToSpan();
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

	}

	@Override
	protected void onDestroy() {
		// Both search instances are released before the base class tears down and are nulled so
		// they are not reused.
		if (coder != null) {
			coder.destroy();
			coder = null;
		}
		if (plan != null) {
			plan.destroy();
			plan = null;
		}
		super.onDestroy();
	}

	/**
	 * Reads the named asset file whole, joining lines without separators. This keeps JSON intact
	 * because line breaks there are only whitespace. Closing the reader in finally also closes the
	 * asset stream, even when a read fails.
	 */
	private String getNetData(String address) throws IOException {
		InputStream open = context.getAssets().open(address);
		BufferedReader reader = new BufferedReader(new InputStreamReader(open));
		String line;
		StringBuffer sb = new StringBuffer();
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}
}
