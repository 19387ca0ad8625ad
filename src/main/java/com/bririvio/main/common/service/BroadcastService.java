/*
 * Fetches at most one broadcast item for the user's position from a remote JSON service, and
 * limits how often it asks by time and by distance. The single shared instance remembers when and
 * where the last successful fetch happened. findBroadcast returns null without any request while
 * that fetch is under five minutes old or the user has moved under 100 m. Otherwise it sends
 * userId, lat and lon through HttpUtil.getJson and parses the reply with Gson. On retCode 0 it
 * records the new time and position and returns the first result.
 */
package com.bririvio.main.common.service;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bririvio.main.common.bean.Broadcast;
import com.bririvio.main.common.bean.JsonResult;
import com.bririvio.main.personalcenter.utils.HttpUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadcastService {

	/**
	 * Time of the last fetch that returned retCode 0; while null, the time check is skipped.
	 */
	private Date lastUpdate = null;
	private LatLng lastPosition = null;
	
	private BroadcastService() {
	}
	
	private static BroadcastService service;
	public static BroadcastService getInstance() {
		if (service == null) {
			service = new BroadcastService();
		}
		return service;
	}
	
	public Broadcast findBroadcast(String userId, LatLng l) {
		JsonResult<List<Broadcast>> r = null;
		Date d = new Date();
		
		// getTime is in milliseconds, so 300000 is five minutes: a success at 12:00:00 makes a
		// call at 12:04:59 return null.
		if (lastUpdate != null && d.getTime() - lastUpdate.getTime() < 300000) {
			return null;
		}
		
		// calculateLineDistance gives metres; the 100000 used when no position is stored always
		// passes the 100 m check.
		double dist = (lastPosition == null) ? 100000 : AMapUtils.calculateLineDistance(lastPosition, l);
		if (dist < 100) {
			return null;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lat", String.valueOf(l.latitude));
		params.put("lon", String.valueOf(l.longitude));
		
		
	    String jsonString = "";
	    String url = "https://agent.service-host.example/traffic_videoPic/Service/KsApp/broadcast.json";
		jsonString = HttpUtil.getJson(url, params);
		
		TypeToken<JsonResult<List<Broadcast>>> typeToken = new TypeToken<JsonResult<List<Broadcast>>>(){};
		Gson gson = new Gson();
		try {
			r = gson.fromJson(jsonString, typeToken.getType());
			if (r != null && r.getRetCode() == 0) {
				// Only a retCode 0 reply moves the throttle, even one with an empty list, so
				// failures leave the next call free to retry at once.
				lastUpdate = new Date();
				lastPosition = l;
				if (r.getResult().size() > 0) {
					return r.getResult().get(0);
				} else {
					return null;
				}
			} else {
				System.out.println("获取播报失败：" + r.getRetMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
		return null;
	}
}
