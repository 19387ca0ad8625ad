/*
 * Lets the user pick a place on a map. On the first location fix it adds a draggable marker at the
 * current position. When a drag ends, it reverse-geocodes the marker's position and shows the
 * address in a dialog. Confirming returns the address to the caller as the "address" extra with
 * result code 101 and closes the screen. As a BaseMapActivity subclass, it hides the inherited
 * controls in specificView, and istNavigation returns false.
 */
package com.bririvio.main.traffic.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap.OnMarkerDragListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bririvio.main.R;

/**
 * 地图选点
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SelectInMap extends BaseMapActivity implements OnMarkerDragListener,
		OnGetGeoCoderResultListener {

	private MarkerOptions markerOptions;
	/**
	 * Created together with option on the first drag end, reused for later drags, and destroyed in
	 * onDestroy.
	 */
	private GeoCoder coder;
	private String address;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private Intent result;
	private ReverseGeoCodeOption option;
	/**
	 * Set true once the first location has been handled, so later fixes add no more markers.
	 */
	private boolean isFirstLocation;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void specificMap() {
	}

	@Override
	protected boolean istNavigation() {
		return false;
	}

	@Override
	protected void dealLocation(BDLocation location) {
		isStartNavigation = true;
	}

	@Override
	protected void specificView() {
		headLeft.setVisibility(View.VISIBLE);
		headTitle.setText("地图选点");
		addressShow.setVisibility(View.GONE);
		individualcenter.setVisibility(View.GONE);
		currentLocation.setVisibility(View.GONE);
		refreshLocation.setVisibility(View.GONE);
		speed.setVisibility(View.GONE);
		trafficMap.setVisibility(View.GONE);
		voiceTraffic.setVisibility(View.GONE);
		addAtentionLine.setVisibility(View.GONE);
		uploadTraffic.setVisibility(View.GONE);
	}

	@Override
	protected void showLocation(BDLocation location) {
		// The flag is set even when the inherited latlng is null. In that case no marker is added,
		// and later fixes do not add one either.
		if (!isFirstLocation) {
			super.showLocation(location);
			isFirstLocation = true;
			if (latlng != null) {
				BitmapDescriptor descriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.start_location);
				// The anchor (0.5, 1.0) puts the icon's bottom centre on the position, so its tip
				// marks the spot. draggable(true) makes onMarkerDragEnd fire, and zIndex 999 draws
				// the marker above overlays with a lower zIndex.
				markerOptions = new MarkerOptions().anchor(0.5f, 1.0f)
						.position(latlng).draggable(true).title("标记位置")
						.icon(descriptor).visible(true).perspective(true)
						.zIndex(999);
				mapControl.addOverlay(markerOptions);
				mapControl.setOnMarkerDragListener(this);
			}
		}
	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		// coder and option are created together, so the check on either one covers the first drag.
		// Afterwards the same pair is reused.
		if (coder == null || option == null) {
			coder = GeoCoder.newInstance();
			option = new ReverseGeoCodeOption();
		}
		// Each drag end sends a new request for the marker's final position.
		option.location(marker.getPosition());
		coder.reverseGeoCode(option);
		coder.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The address from the reverse geocode is shown for confirmation. Nothing is returned
		// until the user confirms.
		address = result.getAddress();
		showDialog(address);
	}

	/**
	 * 选择的结果
	 * 
	 * @param address
	 */
	private void setLocationResult(String address) {
		if (result == null) {
			result = new Intent();
		}
		result.putExtra("address", address);
		// The caller receives result code 101, with the chosen address under the "address" key.
		setResult(101, result);
		finish();
	}

	/**
	 * 显示获取的地址
	 * 
	 * @param addStr
	 */
	private void showDialog(final String addStr) {
		// context is inherited from BaseMapActivity. A new builder and dialog are made for every
		// reverse geocode result.
		builder = new AlertDialog.Builder(context);
		builder.setTitle("您选择的地址是:");
		builder.setMessage(addStr);
		// The button labelled confirm is registered as the negative button. It returns the address
		// and finishes the activity. The positive button, labelled cancel, only closes the dialog,
		// so the user can drag again.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setLocationResult(addStr);
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Destroying the geocoder before super.onDestroy releases it. Setting it to null means a
		// later drag end would create a new one.
		if (coder != null) {
			coder.destroy();
			coder = null;
		}
		super.onDestroy();
	}
}
