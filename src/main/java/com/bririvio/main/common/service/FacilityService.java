/*
 * Loads the list of video facilities from a remote JSON service once, caches it, and draws one
 * marker per facility on an AMap map with a shrunken icon. getFacilitys sends a request only while
 * nothing is cached, so a failed load is retried on the next call and a loaded list is kept for
 * the life of the instance. addFacilityMarkers draws from that list and records every marker it
 * adds. clearMarkers removes the recorded markers from the map and empties the record. Each call
 * to addFacilityMarkers adds a full new set, so clearMarkers must run in between to keep one set
 * on the map.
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
import com.bririvio.main.common.bean.Facility;
import com.bririvio.main.common.bean.JsonResult;
import com.bririvio.main.personalcenter.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacilityService {
	
	/**
	 * Cached facility list; null means no reply with retCode 0 has been stored yet.
	 */
	private List<Facility> facilitys = null;
	/**
	 * Markers added by addFacilityMarkers in order; getMarkers hands out this same list, not a
	 * copy.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	
	private FacilityService() {
	}
	
	private static FacilityService service;
	public static FacilityService getInstance() {
		if (service == null) {
			service = new FacilityService();
		}
		return service;
	}
	
	public static void main(String args[]) {
		FacilityService fs = FacilityService.getInstance();
		fs.getFacilitys();
	}
	
	public List<Marker> getMarkers() {
		return markers;
	}
	
	public List<Facility> getFacilitys() {
		JsonResult<List<Facility>> r = null;
		
		// Skipping the request once a list is cached means repeated calls cost nothing but never
		// pick up server changes.
		if (facilitys == null) {
			Map<String, String> params = new HashMap<String, String>();
			
		    String jsonString = "";
		    String url = "https://www.service-host.example/module/videoNew/js/getFacility.json";
			jsonString = HttpUtil.getJson(url, params);
			System.out.println(jsonString);
			
			TypeToken<JsonResult<List<Facility>>> typeToken = new TypeToken<JsonResult<List<Facility>>>(){};
			Gson gson = new Gson();
			
			try {
				r = gson.fromJson(jsonString, typeToken.getType());
				if (r.getRetCode() == 0) {
					facilitys = r.getResult();
				} else {
					System.out.println("获取视频设备失败：" + r.getRetMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e.getMessage());
			}
		}
		
		return facilitys;
	}
	
	public void addFacilityMarkers(Context context, AMap aMap) {
		Matrix matrix = new Matrix(); 
		
		facilitys = this.getFacilitys();
		// Returns before any bitmap work if the list could not be loaded, leaving the map
		// untouched.
		if (facilitys == null) return;

        // Scales width and height to 40%, so a 100×80 px drawable becomes 40×32 px.
        matrix.postScale(0.4f, 0.4f); //长和宽放大缩小的比例
		System.out.println("共发现" + facilitys.size() + "个视频设备");
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.amap_video);
		// One scaled bitmap and one descriptor are built here and shared by every marker in the
		// loop.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(resizedBitmap);
		
		MarkerOptions marker = null;
		LatLng l = null;
		Marker m = null;
		for (Facility facility : facilitys) {
			l = new LatLng(facility.getLat(), facility.getLon());
			m = aMap.addMarker((marker = new MarkerOptions()).icon(icon).position(l).draggable(false ).setFlat(false));
			// Attaching the Facility lets code that receives a Marker get its data back through
			// getObject.
			m.setObject(facility);
			markers.add(m);
		}
	}
	
	public void clearMarkers(Context context, AMap aMap) {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}
}
