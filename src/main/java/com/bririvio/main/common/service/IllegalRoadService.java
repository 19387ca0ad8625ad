/*
 * Fetches illegal-driving hotspots around one fixed coordinate and marks on an AMap map only the
 * spots with more than 300 summed violations. The icon depends on the sum. getIllegalRoads sends a
 * request on every call and keeps the last successful list in a field, so a failed request returns
 * the previous list, or null if none has loaded yet. addIllegalRoadMarkers uses that list and
 * records each marker it adds. clearMarkers removes the recorded markers tagged with an
 * IllegalRoad from the map and then empties the record.
 */
package com.bririvio.main.common.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bririvio.main.R;
import com.bririvio.main.common.bean.IllegalRoad;
import com.bririvio.main.common.bean.JsonResult;
import com.bririvio.main.personalcenter.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IllegalRoadService {

	/**
	 * Last list from a retCode 0 reply; a failed request leaves it as it was.
	 */
	private List<IllegalRoad> illegalRoads = null;
	/**
	 * Markers added by addIllegalRoadMarkers; emptied by clearMarkers.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	
	private IllegalRoadService() {
	}
	
	private static IllegalRoadService service;
	public static IllegalRoadService getInstance() {
		if (service == null) {
			service = new IllegalRoadService();
		}
		return service;
	}
	
	public List<IllegalRoad> getIllegalRoads() {
		// The query point is fixed here, so the lat and lon sent never depend on the caller.
		LatLng l = new LatLng(31.385598, 120.980737);

		JsonResult<List<IllegalRoad>> r = null;
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("lon", String.valueOf(l.longitude));
		params.put("lat", String.valueOf(l.latitude));
		
	    String jsonString = "";
	    String url = "https://agent.service-host.example/traffic_videoPic/Service/KsApp/nearIllegalRoad.json";
		jsonString = HttpUtil.getJson(url, params);
		System.out.println(jsonString);
		
		TypeToken<JsonResult<List<IllegalRoad>>> typeToken = new TypeToken<JsonResult<List<IllegalRoad>>>(){};
		Gson gson = new Gson();
		try {
			r = gson.fromJson(jsonString, typeToken.getType());
			// Checking r for null first keeps an empty reply, which Gson parses as null, out of
			// getRetCode.
			if (r != null && r.getRetCode() == 0) {
				illegalRoads = r.getResult();
			} else {
				System.out.println("获取违章高发地失败：" + r.getRetMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
		
		return illegalRoads;
	}
	
	public void addIllegalRoadMarkers(Context context, AMap aMap) {
		Matrix matrix = new Matrix(); 
		
		illegalRoads = this.getIllegalRoads();
		// A null list, meaning nothing has ever loaded, stops before any bitmap is decoded.
		if (illegalRoads == null) return;

        // Scales each icon to 45% per side, so a 100 px wide drawable becomes 45 px wide.
        matrix.postScale(.45f, .45f); //长和宽放大缩小的比例
		System.out.println("共发现" + illegalRoads.size() + "个违章高发地");
		
		// Three descriptors are built once before the loop and shared by all markers; all three
		// use the same scale matrix.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.amap_illegal1);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(resizedBitmap);

		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.amap_illegal2);
		resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		BitmapDescriptor icon2 = BitmapDescriptorFactory.fromBitmap(resizedBitmap);

		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.amap_illegal3);
		resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		BitmapDescriptor icon3 = BitmapDescriptorFactory.fromBitmap(resizedBitmap);
		
		MarkerOptions marker = null;
		LatLng l = null;
		Marker m = null;
		Integer sum;
		for (IllegalRoad illegalRoad : illegalRoads) {
			// Adds the three violation counts of one spot to decide whether it is shown and which
			// icon it gets.
			sum = illegalRoad.getIllegalNum1() + illegalRoad.getIllegalNum2() + illegalRoad.getIllegalNum3();
			// Spots whose sum is 300 or less get no marker: 120+100+80 = 300 is skipped, and 301
			// is shown.
			if (sum <= 300) continue;
			
			l = new LatLng(illegalRoad.getLat(), illegalRoad.getLon());
			marker = (new MarkerOptions()).position(l).draggable(false).setFlat(false);
			// Bands: over 500 uses icon, 401 to 500 uses icon2, 301 to 400 uses icon3; a sum of
			// 450 gets icon2.
			if (sum > 500) 
				marker.icon(icon);
			else if (sum > 400)
				marker.icon(icon2);
			else 
				marker.icon(icon3);
				
			m = aMap.addMarker(marker);
			// The address becomes the marker title, and the IllegalRoad itself is attached for
			// later lookup.
			m.setTitle(illegalRoad.getAddress());
			m.setObject(illegalRoad);
			markers.add(m);
		}
	}
	
	public void getBroadcast() {
	}
	
	public void clearMarkers(Context context, AMap aMap) {
		for (Marker marker : markers) {
			// Only markers carrying an IllegalRoad are removed from the map, but the whole list is
			// emptied afterwards.
			if (marker.getObject() instanceof IllegalRoad)
				marker.remove();
		}
		markers.clear();
	}
}
