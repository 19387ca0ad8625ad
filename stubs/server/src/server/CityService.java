/*
 * Part of the backend stand-in (stubs/server): the city-service tab. The service groups with
 * their entries (entries with isShow 0 are left out, and so is a group left empty), the daily
 * weather and the AQI readings, all from seed.json. The weather records are a forecast whose
 * first day is the day the server started.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityService {

    static void routes() {
        BackendServer.route("/cs/getCityService.do", CityService::services);
        BackendServer.route("/bm/getWeatherInfo.do", CityService::weather);
        BackendServer.route("/bm/getAqiInfo.do", CityService::aqi);
    }

    /** 预报第一天：服务启动的日期 */
    static final Calendar FIRST_DAY = Calendar.getInstance();

    /** phoneType, appVersion: the groups with the entries that are shown */
    static Object services(BackendServer.Request request) throws Exception {
        request.require("phoneType");
        JSONArray groups = new JSONArray();
        JSONArray all = BackendServer.list("cityServices");
        for (int i = 0; i < all.length(); i++) {
            JSONObject group = new JSONObject(all.getJSONObject(i).toString());
            JSONArray shown = new JSONArray();
            JSONArray children = group.optJSONArray("childInfo");
            for (int j = 0; children != null && j < children.length(); j++) {
                if (children.getJSONObject(j).optInt("isShow") == 1) {
                    shown.put(children.getJSONObject(j));
                }
            }
            if (shown.length() > 0) {
                group.put("childInfo", shown);
                groups.put(group);
            }
        }
        return BackendServer.ok(groups);
    }

    /** startDate, endDate (yyyy-MM-dd): one record a day of the forecast within the range */
    static Object weather(BackendServer.Request request) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setLenient(false);
        String start;
        String end;
        try {
            start = format.format(format.parse(request.require("startDate")));
            end = format.format(format.parse(request.require("endDate")));
        } catch (java.text.ParseException e) {
            throw new BackendServer.Refused("10001", "日期格式不正确");
        }
        JSONArray days = BackendServer.list("weather");
        JSONArray records = new JSONArray();
        Calendar day = (Calendar) FIRST_DAY.clone();
        for (int i = 0; i < days.length(); i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            String date = format.format(day.getTime());
            if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                JSONObject record = new JSONObject(days.getJSONObject(i).toString());
                record.put("date", date);
                records.put(record);
            }
        }
        return BackendServer.ok(records);
    }

    /** port, page, size: the readings of that port, newest first, one page */
    static Object aqi(BackendServer.Request request) throws Exception {
        String port = request.require("port");
        int page = Integer.parseInt(request.require("page"));
        int size = Integer.parseInt(request.require("size"));
        List<JSONObject> readings = new ArrayList<>();
        JSONArray all = BackendServer.list("aqi");
        for (int i = 0; i < all.length(); i++) {
            if (port.equals(all.getJSONObject(i).optString("port"))) {
                readings.add(all.getJSONObject(i));
            }
        }
        readings.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        return BackendServer.ok(page(readings, page, size));
    }

    /** The items of page (from 1) of the given size. */
    static JSONArray page(List<JSONObject> items, int page, int size) {
        JSONArray result = new JSONArray();
        for (int i = Math.max(page - 1, 0) * size; i < items.size() && result.length() < size; i++) {
            result.put(items.get(i));
        }
        return result;
    }
}
