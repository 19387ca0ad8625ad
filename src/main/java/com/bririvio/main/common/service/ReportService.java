/*
 * Sends one user report, a type at a position, to a remote JSON service and turns the reply into a
 * boolean. The shared instance holds no state between calls. report sends userId, type, lat and
 * lon through HttpUtil.getJson and parses the reply with Gson into JsonResult<Report>. It returns
 * true only for retCode 0; any other code, or an exception while parsing, prints a message and
 * returns false.
 */
package com.bririvio.main.common.service;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bririvio.main.common.bean.JsonResult;
import com.bririvio.main.common.bean.Report;
import com.bririvio.main.personalcenter.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class ReportService {
	
	private ReportService() {
	}
	
	private static ReportService service;
	
	public static ReportService getInstance() {
		if (service == null) {
			service = new ReportService();
		}
		return service;
	}

	public boolean report(String userId, LatLng l, String type) {
		// Starts false, so every path except a retCode 0 reply reports failure.
		boolean ok = false;
		JsonResult<Report> r = null;
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("type", type);
		params.put("lat", String.valueOf(l.latitude));
		params.put("lon", String.valueOf(l.longitude));
		
		
	    String jsonString = "";
	    String url = "https://agent.service-host.example/traffic_videoPic/Service/KsApp/report.json";
		jsonString = HttpUtil.getJson(url, params);
		
		// The anonymous TypeToken subclass keeps the generic Report type, so Gson builds a Report
		// instead of a map.
		TypeToken<JsonResult<Report>> typeToken = new TypeToken<JsonResult<Report>>(){};
		Gson gson = new Gson();
		try {
			r = gson.fromJson(jsonString, typeToken.getType());
			if (r.getRetCode() == 0) {
				ok = true;
			} else {
				System.out.println("上报失败：" + r.getRetMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
		return ok;
	}

}
