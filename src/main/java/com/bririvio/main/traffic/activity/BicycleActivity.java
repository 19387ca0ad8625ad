/*
 * Shows bicycle rental points or loan and return points on the shared map screen, switching
 * between the two through a bottom radio group. specificView hides the unused map controls,
 * installs that radio group and draws the rental set. Each later change of selection reads the
 * matching JSON asset on a background thread, parses it, and posts the drawing back to the UI
 * thread. The showRental flag is the state that setMarker reads to choose the asset, and onResume
 * re-checks the rental button so the rental set is selected again after returning from another
 * screen. The focus and help options only open other screens.
 */
package com.bririvio.main.traffic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.bririvio.main.R;
import com.bririvio.main.personalcenter.activity.PersonalCenterActivity;
import com.bririvio.main.tools.TrafficUtils;
import com.bririvio.main.traffic.bean.BickycleRentalBean;
import com.bririvio.main.traffic.bean.LoanBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自行车子模块Activity
 */
public class BicycleActivity extends BaseMapActivity {

	private Intent personalCenter; // 个人中心Activity启动的Intent
	private String addrStr; // 当前位置信息
	/**
	 * Chooses the asset setMarker loads: true for rental points, false for loan points; it must be
	 * set before setMarker is called.
	 */
	private boolean showRental; // 是否显示租車点
	/**
	 * The focus and help Intents are built on first use in the radio listener and reused for every
	 * later launch.
	 */
	private Intent fcusIntent; // 关注点Intent
	private Intent helpIntent; // 帮助信息Intent
	/**
	 * Kept so onResume can re-select the rental option.
	 */
	private RadioButton radioButton; // 租车点RadioButton
	private LinearLayout.LayoutParams params; // 界面布局参数
	private List<LoanBean.TransactionPoint> list; // 借还车点

	@Override
	protected void dealLocation(BDLocation location) {
		// Keeps the address text and shows it in the header before showLocation handles the fix.
		addrStr = location.getAddrStr();
		currentLocation.setText(addrStr);
		showLocation(location);
	}

	@Override
	protected boolean istNavigation() {
		return false;
	}

	@Override
	protected void specificView() {
		headTitle.setText("自行车");
		// 隐藏不用的内容
		trafficMap.setVisibility(View.GONE);
		parkings.setVisibility(View.GONE);
		speed.setVisibility(View.GONE);
		voiceTraffic.setVisibility(View.GONE);
		// Empties the base screen's bottom row so that the radio group added next is its only
		// child.
		bottomTextGroup.removeAllViews();
		// 初始化RadioGroup
		linearlayoutAddTextView();
		requestLocation.setOnClickListener(this);
		// Rental is the default set; the setMarker call below reads this flag.
		showRental = true;
		// 个人中心
		findViewById(R.id.imageview_center).setOnClickListener(this);
		headLeft.setOnClickListener(this);
		setMarker(); // 设置Marker

	}

	/**
	 * 设置LinearLayout中的子View及传入的参数
	 */
	private void linearlayoutAddTextView() {
		// 这里面填充地图下部的layout
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		// The inflated root is cast to RadioGroup below, so the layout's root must be a RadioGroup
		// or the cast throws ClassCastException.
		View view = View.inflate(context, R.layout.item_bick_bottom, null);
		view.findViewById(R.id.radiobutton_loan_point);
		radioButton = (RadioButton) view.findViewById(R.id.radiobutton_rental);
		view.findViewById(R.id.radiobutton_focus_point);
		view.findViewById(R.id.radiobutton_help);
		// 将RadioGroup添加到底部布局中
		bottomTextGroup.addView(view, params);
		// 处理RadioGroup选择之后应该进行的业务操作
		RadioGroup rg = (RadioGroup) view;
		// The two map options set the flag and redraw; the other two open screens. The listener
		// fires only when the checked id changes, so tapping the option already checked does
		// nothing.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radiobutton_loan_point:
					showRental = false;
					setMarker();
					break;
				case R.id.radiobutton_rental:
					showRental = true;
					setMarker();
					break;
				case R.id.radiobutton_focus_point:
					if (fcusIntent == null) {
						fcusIntent = new Intent(context, FocusActivity.class);
					}
					startActivity(fcusIntent);
					break;
				case R.id.radiobutton_help:
					if (helpIntent == null) {
						helpIntent = new Intent(context, HelpActivity.class);
					}
					startActivity(helpIntent);
					break;
				}
			}
		});
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.imageview_refresh_location:
			// 刷新定位
			client.start();
			break;
		case R.id.imageview_center:
			// 个人中心
			if (personalCenter == null) {
				personalCenter = new Intent(context,
						PersonalCenterActivity.class);
			}
			startActivity(personalCenter);
			break;
		}
	}

	@Override
	protected void setMarker() {
		if (showRental) {
			new Thread() {
				@Override
				public void run() {
					// Any exception here is discarded, and because the map is cleared only on
					// success, a missing or malformed asset leaves the current markers in place.
					try {
						// 获取租车点
						InputStream inputStream = getAssets().open(
								"bick_rental.json");
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inputStream));
						StringBuffer sb = new StringBuffer();
						String msg = null;
						while ((msg = reader.readLine()) != null) {
							sb.append(msg);
						}
						reader.close();

						System.out.println(sb.toString());
						Gson gson = new Gson();
						final BickycleRentalBean bean = gson.fromJson(
								sb.toString(), BickycleRentalBean.class);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (bean.result.code == 1) {
									// Cleared here, on the UI thread, so that of two loads under way
									// (onCreate's and onResume's) only the last one's points stay.
									mapControl.clear();
									showRentalPoint(bean.data.rent_points);
								}
							}
						});
					} catch (Exception e) {

					}
				}
			}.start();

		} else {
			// Unlike the rental branch, the map is emptied at once on the calling thread, before
			// the loan asset is read.
			mapControl.clear();
			new Thread() {
				@Override
				public void run() {
					try {
						// 借取车点
						InputStream inputStream = context.getAssets().open(
								"bike_loan.json");

						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inputStream));

						StringBuffer sb = new StringBuffer();
						String msg = null;
						while ((msg = reader.readLine()) != null) {
							sb.append(msg);
						}
						reader.close();
						System.out.println("=======================");
						System.out.println(sb.toString());
						final LoanBean loans = TrafficUtils.getBean(
								sb.toString(), LoanBean.class);
						// The code check runs on the worker thread, so nothing is posted to the UI
						// thread when it fails.
						if (loans.result.code == 1) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									showLoanPoint(loans.data.transaction_points);
								}
							});
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();

		}
		for (int i = 0; i < 20; i++) {

		}

	}

	/**
	 * 展示租车点
	 */
	private void showRentalPoint(List<BickycleRentalBean.Point> points) {
		// Maps each added Marker to its point; the click listener looks up the tapped marker here.
		final Map<Marker, BickycleRentalBean.Point> markerPoints = new HashMap<Marker, BickycleRentalBean.Point>();
		for (int i = 0; i < points.size(); i++) {
			final BickycleRentalBean.Point point = points.get(i);
			LatLng ll = new LatLng(point.latitude, point.longitude);
			MarkerOptions option = new MarkerOptions();
			option.anchor(0.5f, 0.5f).perspective(true).draggable(false)
					.visible(true).title("标题").position(ll);
			BitmapDescriptor bitmap;
			// Icon by availability: bikes 3 and parkings 2 gives green; bikes 0 and parkings 5
			// gives red; any point with no free parkings, for example bikes 4 and parkings 0,
			// gives grey.
			if (point.left_bikes > 0 && point.left_parkings > 0) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.bike_green);
			} else if (point.left_bikes <= 0 && point.left_parkings > 0) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.bike_red);
			} else {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.bike_grey);
			}
			option.icon(bitmap);
			// Each point is stored under the Marker that addOverlay returns, which is the key a
			// later tap delivers.
			markerPoints.put((Marker) mapControl.addOverlay(option), point);
			// Every listener set in this loop reads the same markerPoints map, so whichever one
			// handles a tap finds the point of any marker drawn in this call.
			mapControl
					.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
						@Override
						public boolean onMarkerClick(Marker marker) {
							BickycleRentalBean.Point point = markerPoints.get(marker);
							// Returning false leaves markers that are not in this map to other
							// handling.
							if (point == null) {
								return false;
							}
							View view = View
									.inflate(context,
											R.layout.item_bike_rental_info_window,
											null);
							TextView title = (TextView) view
									.findViewById(R.id.textview_rental_title);
							ImageView butCollect = (ImageView) view
									.findViewById(R.id.imageview_collect);
							TextView location = (TextView) view
									.findViewById(R.id.textview_location);
							TextView bicycleNumber = (TextView) view
									.findViewById(R.id.textview_bicycle_number);
							TextView view1 = (TextView) view
									.findViewById(R.id.textview_park_count);
							TextView view2 = (TextView) view
									.findViewById(R.id.textview_rental_distance);
							title.setText(point.name);
							location.setText(point.address);
							// The counts are turned into text with + "" so setText gets a String
							// rather than an int, which it would take as a resource id.
							bicycleNumber.setText(point.left_bikes + "");
							view1.setText(point.left_parkings + "");
							butCollect
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent collectIntent = new Intent(
													context,
													CollectActivity.class);
											startActivity(collectIntent);
										}
									});

							// The view is measured so that its own height can serve as the
							// InfoWindow's y offset.
							view.measure(View.MeasureSpec.UNSPECIFIED,
									View.MeasureSpec.UNSPECIFIED);
							InfoWindow infoWindow = new InfoWindow(view,
									marker.getPosition(),
									view.getMeasuredHeight());
							mapControl.showInfoWindow(infoWindow);

							return true;
						}
					});
		}
	}

	/**
	 * 显示借取车点
	 */
	private void showLoanPoint(List<LoanBean.TransactionPoint> transaction_points) {
		for (LoanBean.TransactionPoint transactionPoint : transaction_points) {
			new LatLng(transactionPoint.latitude,
					transactionPoint.longitude);
			new MarkerOptions();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checking the rental button switches the group back if another option was checked, for
		// example focus after returning from FocusActivity, and the listener then reloads the
		// rental points; if rental is already checked nothing fires.
		radioButton.setChecked(true);
	}
}
