/*
 * Part of the backend stand-in (stubs/server): what the app asks for at start-up and on the home
 * tab. Adverts (by advType: 1 splash, 2 home top, 3 home bottom), the cache lifetimes and the
 * version check, the module lists (and one module by its code), the carousel, announcements and news, all from seed.json;
 * advert and news clicks are counted into the same lists.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home {

    static void routes() {
        BackendServer.route("/home/getAdverts.do", Home::adverts);
        BackendServer.route("/home/getAdvertNum.do", Home::advertClick);
        BackendServer.route("/cache/config", Home::cacheConfig);
        BackendServer.route("/home/getModulesByTypeNew.do", request -> BackendServer.ok(BackendServer.list("modules")));
        BackendServer.route("/home/getModules.do", Home::module);
        BackendServer.route("/layout/getModulesByType.do", request -> BackendServer.ok(BackendServer.list("features")));
        BackendServer.route("/home/getCarousel.do", request -> BackendServer.ok(BackendServer.list("carousel")));
        BackendServer.route("/layout/announcement.do", request -> BackendServer.ok(BackendServer.list("announcements")));
        BackendServer.route("/news/queryHomePage.do", request -> BackendServer.ok(BackendServer.list("news")));
        BackendServer.route("/news/doClickNum.do", Home::newsClick);
    }

    /** advType: the adverts of that place, as {"adverts":[...]} */
    static Object adverts(BackendServer.Request request) throws Exception {
        String advType = request.require("advType");
        JSONArray adverts = new JSONArray();
        JSONArray all = BackendServer.list("adverts");
        for (int i = 0; i < all.length(); i++) {
            if (advType.equals(all.getJSONObject(i).optString("advType"))) {
                adverts.put(all.getJSONObject(i));
            }
        }
        JSONObject data = new JSONObject();
        data.put("adverts", adverts);
        return BackendServer.ok(data);
    }

    static Object advertClick(BackendServer.Request request) throws Exception {
        return BackendServer.ok(count("adverts", "id", request.require("id"), "clickNum"));
    }

    static Object newsClick(BackendServer.Request request) throws Exception {
        return BackendServer.ok(count("news", "id", request.require("newsId"), "clickCount"));
    }

    private static JSONObject count(String list, String key, String id, String counter) throws Exception {
        JSONObject item = BackendServer.find(list, key, id);
        if (item == null) {
            throw new BackendServer.Refused("10002", "内容不存在");
        }
        item.put(counter, item.optInt(counter) + 1);
        JSONObject data = new JSONObject();
        data.put(key, item.get(key));
        data.put(counter, item.getInt(counter));
        return data;
    }

    /** code: the module of that code in the home list */
    static Object module(BackendServer.Request request) throws Exception {
        JSONObject module = BackendServer.find("modules", "code", request.require("code"));
        if (module == null) {
            throw new BackendServer.Refused("10002", "模块不存在");
        }
        return BackendServer.ok(module);
    }

    /**
     * platform, version (the app's version code, FileUtil.getReviseAppVersion): the cache lifetimes
     * ("cache") and the version check ("access"): available 0 below release.minimum, update 1 below release.latest, with the release message
     * and download url; an up-to-date version gets no message.
     */
    static Object cacheConfig(BackendServer.Request request) throws Exception {
        JSONObject release = BackendServer.store.getJSONObject("release");
        String version = request.param("version");
        boolean available = compare(version, release.getString("minimum")) >= 0;
        boolean update = compare(version, release.getString("latest")) < 0;
        JSONObject access = new JSONObject();
        access.put("available", available ? 1 : 0);
        access.put("update", update ? 1 : 0);
        access.put("message", available && !update ? "" : release.getString("message"));
        access.put("url", release.getString("url"));
        JSONObject data = new JSONObject();
        data.put("cache", BackendServer.store.getJSONObject("cache"));
        data.put("access", access);
        return BackendServer.ok(data);
    }

    /** Compares dotted versions by their numbers, "6.9.91" > "6.9.9"; no version counts as current. */
    static int compare(String version, String other) {
        if (version == null || version.isEmpty()) {
            return 0;
        }
        String[] a = version.split("\\D+");
        String[] b = other.split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
