/*
 * Shows a base map screen titled as a route display, with the address bar, centre, location,
 * speed, traffic, voice and reporting widgets removed. The empty setMarker override replaces the
 * base hook, so no marker is added by it here, and getNetData loads nothing.
 */
package com.bririvio.main.traffic.activity;

import android.view.View;

import com.baidu.location.BDLocation;

/**
 * 当点击某一步的时候，显示这一步详细地图
 */
public class ShowStepInMap extends BaseMapActivity {

	@Override
	protected boolean istNavigation() {
		return false;
	}

	@Override
	protected void dealLocation(BDLocation location) {
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void specificView() {
		headTitle.setText("线路显示");
		addressShow.setVisibility(View.GONE);
		individualcenter.setVisibility(View.GONE);
		currentLocation.setVisibility(View.GONE);
		refreshLocation.setVisibility(View.GONE);
		speed.setVisibility(View.GONE);
		trafficMap.setVisibility(View.GONE);
		voiceTraffic.setVisibility(View.GONE);
		addAtentionLine.setVisibility(View.GONE);
		uploadTraffic.setVisibility(View.GONE);
		getNetData();
	}

	private void getNetData() {

	}
	
	@Override
	protected void setMarker() {
		
	}

}
