/*
 * Previews a self-drive route. When started with a LINE extra, it reads selfdrive_line.json from
 * assets on a worker thread, parses it into SelfDriveLineBean, and on the UI thread draws the
 * points as a blue polyline with start and stop markers. specificView hides the location, traffic
 * and reporting controls of the base map layout before starting the load. Points are sorted by
 * descending lat_id before drawing, so the start marker sits on the point with the highest lat_id.
 */
package com.bririvio.main.traffic.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.bririvio.main.R;
import com.bririvio.main.tools.TrafficUtils;
import com.bririvio.main.traffic.bean.SelfDriveLineBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 显示路线图（一大段）
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class ShowLineInMapActivity extends BaseMapActivity  {

	private List<TransitRouteLine.TransitStep> allStep;
	private Intent lineDetailed;
	private TransitRouteLine routeLine;  //线路的信息实体类
	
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
		headTitle.setText("线路预览");
		individualcenter.setVisibility(View.INVISIBLE);
		currentLocation.setVisibility(View.INVISIBLE);
		refreshLocation.setVisibility(View.INVISIBLE);
		speed.setVisibility(View.INVISIBLE);
		trafficMap.setVisibility(View.INVISIBLE);
		voiceTraffic.setVisibility(View.INVISIBLE);
		addAtentionLine.setVisibility(View.INVISIBLE);
		uploadTraffic.setVisibility(View.INVISIBLE);
		requestLocation.setVisibility(View.INVISIBLE);
		addressShow.setVisibility(View.GONE);
		bottomTextGroup.setVisibility(View.GONE);
		//取出数据
		int lineID = getIntent().getIntExtra("LINE", -1);
		if(lineID != -1){
			fillData(lineID);
		}
	}
	
	/**
	 * Reads and parses off the UI thread; any exception, including a parse failure, is printed and
	 * leaves the map blank. Only a result code of 1 draws the line.
	 */
	private void fillData(final int lineID){
		new Thread(){
			public void run() {
				try {
					InputStream inputStream = context.getAssets().open("selfdrive_line.json");
					BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
					String line = null;
					StringBuffer sb = new StringBuffer();
					try {
						while ((line = br.readLine()) != null) {
							sb.append(line);
						}
					} finally {
						br.close();
					}
					final SelfDriveLineBean lineBean = TrafficUtils.getBean(sb.toString(), SelfDriveLineBean.class);
					if(lineBean.result.code == 1){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showLine(lineBean.data.points);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	@Override
	protected void specificMap() {
		super.specificMap();
	}
	
	//显示出线路图
	private void showLine(List<SelfDriveLineBean.Point> latlngs) {
		// Clears earlier overlays so a repeated load does not stack lines.
		mapControl.clear();
		
		List<LatLng> points = new ArrayList<LatLng>();
		// Sorts the caller's list in place before the points are built, which fixes which ends
		// become start and stop.
		sortList(latlngs);
		for (SelfDriveLineBean.Point point : latlngs) {
			LatLng lat = new LatLng(point.latitude, point.longitude);
			points.add(lat);
		}
		//设置线路
		OverlayOptions ooPolyline = new PolylineOptions().width(10)
				.points(points).visible(true).zIndex(9999).color(0xff0000ff);
		mapControl.addOverlay(ooPolyline);
		
		// The first and last sorted points get the start and stop markers; with a single point
		// both land on the same spot.
		addMark(points.get(0),0);
		addMark(points.get(points.size()-1),1);
	}

	/**
	 * Type 0 uses the start icon and type 1 the stop icon; any other type leaves the icon null.
	 */
	private void addMark(LatLng latLng,int type) {
		MarkerOptions option = new MarkerOptions();
		option.anchor(0.5f, 0.5f) // 设置透明底图中心点
				.perspective(true) // 设置Marker覆盖物是否根据地图视角改变其显示状态
				.draggable(false) // 设置Marker覆盖物是否可拖拽
				.visible(true) // 设置Marker覆盖物是否可视
				.title("标题").position(latLng); // 设置Marker覆盖物的位置坐标
		
		BitmapDescriptor bitmap=null;
		switch (type) {
		case 0:
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.start_location);
			
			break;
			
		case 1:
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.stop_location);
			break;

		default:
			break;
		}
		
		option.icon(bitmap);
		// 在地图上添加 Marker，并显示
		mapControl.addOverlay(option);
	}
	
	/**
	 * Orders points by lat_id from high to low; for example, ids 1, 3, 2 become 3, 2, 1.
	 */
	private void sortList(List<SelfDriveLineBean.Point> latlngs){
		Comparator<? super SelfDriveLineBean.Point> comparator = new Comparator<SelfDriveLineBean.Point>() {
			
			@Override
			public int compare(SelfDriveLineBean.Point lhs, SelfDriveLineBean.Point rhs) {
				return rhs.lat_id - lhs.lat_id;
			}
		};
		Collections.sort(latlngs, comparator);
	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
