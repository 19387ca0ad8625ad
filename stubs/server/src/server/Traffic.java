/*
 * Part of the backend stand-in (stubs/server): the smart-travel map (AMapIntelligentActivity and
 * the common.service helpers). Road cameras and violation hot spots come from seed.json; users'
 * road reports are kept in memory and spoken back, with the hot spots and the user's own
 * violation places, to whoever drives near them. Answers are {"retCode":0,"retMessage":..,"result":..}.
 * The camera pictures are files under static/traffic_videoPic/videoPic, named by camera ip.
 * Voice reports (TTSDialog, sid 1007 of the /test service) are kept with the user and activity
 * they name, the clip served back from its path.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class Traffic {

    /** 违法高发地查询半径（米） */
    static final double ILLEGAL_RADIUS = 20000;

    /** 播报范围（米）：前方多远的路况、违法点要提醒 */
    static final double BROADCAST_RADIUS = 500;

    /** 路况上报多久后不再播报（秒） */
    static final long REPORT_LIFETIME = 2 * 3600;

    static void routes() {
        BackendServer.route("/module/videoNew/js/getFacility.json", request -> result(BackendServer.list("trafficFacilities")));
        BackendServer.route("/traffic_videoPic/Service/KsApp/nearIllegalRoad.json", Traffic::nearIllegalRoad);
        BackendServer.route("/traffic_videoPic/Service/KsApp/report.json", Traffic::report);
        BackendServer.route("/traffic_videoPic/Service/KsApp/broadcast.json", Traffic::broadcast);
    }

    static JSONObject result(Object result) throws Exception {
        JSONObject json = new JSONObject();
        json.put("retCode", 0);
        json.put("retMessage", "成功");
        json.put("result", result);
        return json;
    }

    static JSONObject failure(String message) throws Exception {
        JSONObject json = new JSONObject();
        json.put("retCode", 1);
        json.put("retMessage", message);
        return json;
    }

    /** lat, lon: the hot spots within ILLEGAL_RADIUS, nearest first */
    static Object nearIllegalRoad(BackendServer.Request request) throws Exception {
        double lat = Double.parseDouble(request.require("lat"));
        double lon = Double.parseDouble(request.require("lon"));
        JSONArray near = new JSONArray();
        JSONArray roads = BackendServer.list("trafficIllegalRoads");
        for (int i = 0; i < roads.length(); i++) {
            JSONObject road = roads.getJSONObject(i);
            if (distance(lat, lon, road) <= ILLEGAL_RADIUS) {
                near.put(road);
            }
        }
        return result(sorted(near, lat, lon));
    }

    /** userId, type (1 拥堵 2 施工 3 事故 4 积水 5 管制), lat, lon: stores the report */
    static Object report(BackendServer.Request request) throws Exception {
        String type = request.require("type");
        if (!type.matches("[1-5]")) {
            return failure("上报类型错误");
        }
        JSONObject report = new JSONObject();
        report.put("userId", request.require("userId"));
        report.put("type", Integer.parseInt(type));
        report.put("lat", Double.parseDouble(request.require("lat")));
        report.put("lon", Double.parseDouble(request.require("lon")));
        report.put("time", BackendServer.now());
        JSONArray reports = BackendServer.list("trafficReports");
        report.put("id", reports.length() + 1);
        reports.put(report);
        return result(new JSONObject().put("id", report.get("id")));
    }

    /**
     * userId, lat, lon: what lies within BROADCAST_RADIUS, nearest first: live road reports
     * (their type), violation hot spots (6) and the places of this user's own violations (7).
     */
    static Object broadcast(BackendServer.Request request) throws Exception {
        String userId = request.require("userId");
        double lat = Double.parseDouble(request.require("lat"));
        double lon = Double.parseDouble(request.require("lon"));
        JSONArray near = new JSONArray();
        JSONArray reports = BackendServer.list("trafficReports");
        for (int i = 0; i < reports.length(); i++) {
            JSONObject report = reports.getJSONObject(i);
            if (BackendServer.now() - report.getLong("time") <= REPORT_LIFETIME) {
                add(near, report, report.getInt("type"), lat, lon);
            }
        }
        JSONArray roads = BackendServer.list("trafficIllegalRoads");
        for (int i = 0; i < roads.length(); i++) {
            add(near, roads.getJSONObject(i), 6, lat, lon);
        }
        JSONArray violations = BackendServer.list("trafficViolations");
        for (int i = 0; i < violations.length(); i++) {
            if (userId.equals(violations.getJSONObject(i).optString("userId"))) {
                add(near, violations.getJSONObject(i), 7, lat, lon);
            }
        }
        return result(sorted(near, lat, lon));
    }

    private static void add(JSONArray near, JSONObject place, int type, double lat, double lon) throws Exception {
        if (distance(lat, lon, place) <= BROADCAST_RADIUS) {
            near.put(new JSONObject().put("type", type).put("lat", place.getDouble("lat")).put("lon", place.getDouble("lon")));
        }
    }

    private static JSONArray sorted(JSONArray items, double lat, double lon) throws Exception {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(items.getJSONObject(i));
        }
        list.sort((a, b) -> Double.compare(distance(lat, lon, a), distance(lat, lon, b)));
        return new JSONArray(list);
    }

    /**
     * params userId, activityId, suffix; multipart part "file": the clip, kept in memory under
     * upload/ and listed in "trafficVoices". Answers in the old service's shape.
     */
    static Object voice(BackendServer.Request request, JSONObject p) throws Exception {
        byte[] clip = request.files.get("file");
        JSONObject json = new JSONObject();
        if (clip == null || clip.length == 0 || p.optString("userId").isEmpty()) {
            json.put("errcode", 1);
            json.put("errmsg", clip == null || clip.length == 0 ? "没有语音文件" : "缺少参数userId");
            return json;
        }
        String path = Account.keep(clip, p.optString("suffix", "amr"));
        BackendServer.list("trafficVoices").put(new JSONObject().put("userId", p.getString("userId"))
                .put("activityId", p.optString("activityId")).put("path", path).put("size", clip.length));
        json.put("errcode", 0);
        json.put("errmsg", "");
        json.put("data", path);
        return json;
    }

    /** 两点间的地面距离（米） */
    static double distance(double lat, double lon, JSONObject place) {
        double lat2 = place.optDouble("lat"), lon2 = place.optDouble("lon");
        double dLat = Math.toRadians(lat2 - lat), dLon = Math.toRadians(lon2 - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
