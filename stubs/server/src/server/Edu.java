/*
 * Part of the backend stand-in (stubs/server): education. The micro-lesson service (levels,
 * grades, courses and lesson resources of seed.json "eduLevels", "eduGrades", "eduCourses",
 * "eduResources"; favourites per user in "eduFavorites"; search and hot words), the edu
 * platform's token (accounts "eduAccounts"), the user centre's teacher check ("eduTeachers",
 * by phone) and the user's third-party binds ("eduBinds", by user id), and the teacher training
 * sign-in ("eduTrainings", by RuleId; each teacher signs in once).
 */
package server;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Edu {

    /** 教育平台令牌的有效期（秒） */
    static final long TOKEN_LIFETIME = 24 * 3600;

    static void routes() {
        String ms = "/agent_weike/ms/";
        BackendServer.route(ms + "getClassLevels", request -> BackendServer.ok(BackendServer.list("eduLevels")));
        BackendServer.route(ms + "getClassGrades", Edu::grades);
        BackendServer.route(ms + "getClassCourses", Edu::courses);
        BackendServer.route(ms + "getHomeClassResource", Edu::homeResource);
        BackendServer.route(ms + "getClassResource", Edu::classResource);
        BackendServer.route(ms + "searchClassResource", Edu::search);
        BackendServer.route(ms + "getClassHotWords", request -> BackendServer.ok(BackendServer.list("eduHotWords")));
        BackendServer.route(ms + "addFavorites", Edu::addFavorite);
        BackendServer.route(ms + "delFavoriteOne", Edu::delFavorite);
        BackendServer.route(ms + "getFavorites", Edu::favorites);
        BackendServer.route(ms + "getClassResourceDetail", Edu::detail);
        BackendServer.route("/appapi/api/APPToken/GetToken", Edu::token);
        BackendServer.route("/ucenter/getTeacherInfo.do", Edu::teacherInfo);
        BackendServer.route("/ucenter/queryUserBind.do", Edu::userBind);
        BackendServer.route("/ucenter/bindThirdInfo.do", Edu::bindThird);
        BackendServer.route("/AppApi/api/AppTrain/VerifyQRCode", Edu::verifyQRCode);
        BackendServer.route("/AppApi/api/AppTrain/GetTrainInfo", Edu::trainInfo);
        BackendServer.route("/AppApi/api/AppTrain/SaveSignLog", Edu::saveSignLog);
    }

    /** levelId: the grades of that level */
    static Object grades(BackendServer.Request request) throws Exception {
        return BackendServer.ok(filter(BackendServer.list("eduGrades"), "levelId", request.require("levelId")));
    }

    /** levelId, gradeId: the courses of the level that have lessons in that grade */
    static Object courses(BackendServer.Request request) throws Exception {
        String gradeId = request.require("gradeId");
        JSONArray lessons = filter(BackendServer.list("eduResources"), "gradeId", gradeId);
        JSONArray courses = new JSONArray();
        JSONArray all = filter(BackendServer.list("eduCourses"), "levelId", request.require("levelId"));
        for (int i = 0; i < all.length(); i++) {
            if (filter(lessons, "courseId", all.getJSONObject(i).getString("id")).length() > 0) {
                courses.put(all.getJSONObject(i));
            }
        }
        return BackendServer.ok(courses);
    }

    private static JSONArray filter(JSONArray items, String key, String value) throws Exception {
        JSONArray found = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (value == null || value.equals(items.getJSONObject(i).optString(key))) {
                found.put(items.getJSONObject(i));
            }
        }
        return found;
    }

    /** {"classResource": the page, "favoriteIds": the user's favourites, comma-separated} */
    private static JSONObject page(JSONArray lessons, BackendServer.Request request) throws Exception {
        int pageNo = Integer.parseInt(request.params.getOrDefault("pageNo", "1"));
        int pageSize = Integer.parseInt(request.params.getOrDefault("pageSize", "20"));
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(lessons.length(), pageNo * pageSize); i++) {
            page.put(lessons.get(i));
        }
        JSONObject data = new JSONObject();
        data.put("classResource", page);
        String userId = request.param("userId");
        data.put("favoriteIds", userId == null ? "" : String.join(",", favoriteIds(userId)));
        return data;
    }

    /** userId (optional): the hot lessons */
    static Object homeResource(BackendServer.Request request) throws Exception {
        return BackendServer.ok(page(filter(BackendServer.list("eduResources"), "isHot", "1"), request));
    }

    /** levelId, gradeId and courseId (optional), pageNo, pageSize, userId (optional) */
    static Object classResource(BackendServer.Request request) throws Exception {
        JSONArray lessons = filter(BackendServer.list("eduResources"), "levelId", request.require("levelId"));
        lessons = filter(lessons, "gradeId", request.param("gradeId"));
        lessons = filter(lessons, "courseId", request.param("courseId"));
        return BackendServer.ok(page(lessons, request));
    }

    /** title: the lessons whose title holds it; pageNo, pageSize, userId (optional) */
    static Object search(BackendServer.Request request) throws Exception {
        String title = request.require("title");
        JSONArray found = new JSONArray();
        JSONArray all = BackendServer.list("eduResources");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("homeTitle").contains(title)) {
                found.put(all.getJSONObject(i));
            }
        }
        return BackendServer.ok(page(found, request));
    }

    private static JSONArray favoriteList(String userId) throws Exception {
        JSONObject all = BackendServer.store.getJSONObject("eduFavorites");
        if (!all.has(userId)) {
            all.put(userId, new JSONArray());
        }
        return all.getJSONArray(userId);
    }

    private static Set<String> favoriteIds(String userId) throws Exception {
        Set<String> ids = new HashSet<>();
        JSONArray list = favoriteList(userId);
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getString(i));
        }
        return ids;
    }

    private static JSONObject lesson(String id) throws Exception {
        JSONObject lesson = BackendServer.find("eduResources", "id", id);
        if (lesson == null) {
            throw new BackendServer.Refused("30001", "资源不存在");
        }
        return lesson;
    }

    static Object addFavorite(BackendServer.Request request) throws Exception {
        String userId = request.require("userId");
        String id = lesson(request.require("resourceId")).getString("id");
        if (favoriteIds(userId).contains(id)) {
            throw new BackendServer.Refused("30002", "已收藏");
        }
        favoriteList(userId).put(id);
        return BackendServer.ok("收藏成功");
    }

    static Object delFavorite(BackendServer.Request request) throws Exception {
        JSONArray list = favoriteList(request.require("userId"));
        String id = request.require("resourceId");
        for (int i = 0; i < list.length(); i++) {
            if (id.equals(list.getString(i))) {
                list.remove(i);
                return BackendServer.ok("取消收藏成功");
            }
        }
        throw new BackendServer.Refused("30003", "未收藏");
    }

    /** userId, pageNo, pageSize: the user's favourite lessons */
    static Object favorites(BackendServer.Request request) throws Exception {
        JSONArray lessons = new JSONArray();
        JSONArray list = favoriteList(request.require("userId"));
        for (int i = 0; i < list.length(); i++) {
            lessons.put(lesson(list.getString(i)));
        }
        return BackendServer.ok(page(lessons, request));
    }

    /** resourceId: the lesson with its description and media; each call counts one view */
    static Object detail(BackendServer.Request request) throws Exception {
        JSONObject lesson = lesson(request.require("resourceId"));
        lesson.put("homeViewCount", lesson.optInt("homeViewCount") + 1);
        return BackendServer.ok(lesson);
    }

    /** UserName, Password (headers signed): {"code":0,"data":{"accessToken"}} */
    static Object token(BackendServer.Request request) throws Exception {
        JSONObject account = BackendServer.find("eduAccounts", "UserName", request.require("UserName"));
        if (account == null || !account.getString("Password").equals(request.require("Password"))) {
            return BackendServer.answer("1001", "账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        BackendServer.store.getJSONObject("eduTokens").put(token, BackendServer.now() + TOKEN_LIFETIME);
        JSONObject data = new JSONObject();
        data.put("accessToken", token);
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("data", data);
        return json;
    }

    /** phone, userId (signed): the teacher's records; code 1000 for one who is no teacher */
    static Object teacherInfo(BackendServer.Request request) throws Exception {
        JSONObject teacher = BackendServer.find("eduTeachers", "phone", request.require("phone"));
        if (teacher == null) {
            throw new BackendServer.Refused("1000", "非教师用户");
        }
        JSONObject record = new JSONObject();
        record.put("extend_column1", teacher.getString("teacherId"));
        record.put("name", teacher.getString("name"));
        record.put("school", teacher.getString("school"));
        return BackendServer.ok(new JSONArray().put(record));
    }

    /** userId (signed): the user's bound accounts, [{"type":"JY","uid"}] */
    static Object userBind(BackendServer.Request request) throws Exception {
        return BackendServer.ok(filter(BackendServer.list("eduBinds"), "userId", request.require("userId")));
    }

    /** userId, type, uid, smallType, thirdId, tag (signed): binds the user's account of that type, in place of an earlier one */
    static Object bindThird(BackendServer.Request request) throws Exception {
        String userId = request.require("userId");
        String type = request.require("type");
        JSONArray binds = BackendServer.list("eduBinds");
        for (int i = binds.length() - 1; i >= 0; i--) {
            if (userId.equals(binds.getJSONObject(i).getString("userId")) && type.equals(binds.getJSONObject(i).getString("type"))) {
                binds.remove(i);
            }
        }
        JSONObject bind = new JSONObject().put("userId", userId).put("type", type).put("uid", request.require("uid"));
        for (String key : new String[]{"smallType", "thirdId", "tag"}) {
            bind.put(key, request.params.getOrDefault(key, ""));
        }
        binds.put(bind);
        return BackendServer.ok(null);
    }

    // -------------------------------------------------- training sign-in (IsSuccess/Message)

    private static JSONObject train(boolean success, String message, Object data) throws Exception {
        JSONObject json = new JSONObject();
        json.put("IsSuccess", success);
        json.put("Message", message);
        json.put("Data", data == null ? JSONObject.NULL : data);
        return json;
    }

    /** The training of RuleId, or null with the refusal in refused[0]. */
    private static JSONObject training(BackendServer.Request request, String[] refused) throws Exception {
        Long exp = (Long) BackendServer.store.getJSONObject("eduTokens").opt(String.valueOf(request.param("AccessToken")));
        if (exp == null || exp < BackendServer.now()) {
            refused[0] = "令牌无效";
            return null;
        }
        JSONObject training = BackendServer.find("eduTrainings", "RuleId", request.param("RuleId"));
        if (training == null) {
            refused[0] = "二维码无效";
        }
        return training;
    }

    /** RuleId, Time ("yyyy-MM-dd HH:mm"), AccessToken: the code names a training and was made on its
     *  TrainDate, no later than the end of its TrainTime */
    static Object verifyQRCode(BackendServer.Request request) throws Exception {
        String[] refused = new String[1];
        JSONObject training = training(request, refused);
        if (training == null) {
            return train(false, refused[0], null);
        }
        String time = String.valueOf(request.param("Time"));
        if (!time.startsWith(training.getString("TrainDate") + " ")
                || time.substring(11).compareTo(training.getString("TrainTime").split("-")[1]) > 0) {
            return train(false, "二维码已过期", null);
        }
        return train(true, "验证成功", null);
    }

    /** RuleId, AccessToken: the training's name, date and time */
    static Object trainInfo(BackendServer.Request request) throws Exception {
        String[] refused = new String[1];
        JSONObject training = training(request, refused);
        if (training == null) {
            return train(false, refused[0], null);
        }
        JSONObject data = new JSONObject();
        for (String key : new String[]{"ProjectName", "TrainDate", "TrainTime"}) {
            data.put(key, training.getString(key));
        }
        return train(true, "成功", data);
    }

    /** RuleId, UserId (the teacher), Mobile, AccessToken: one sign-in per teacher and training */
    static Object saveSignLog(BackendServer.Request request) throws Exception {
        String[] refused = new String[1];
        JSONObject training = training(request, refused);
        if (training == null) {
            return train(false, refused[0], null);
        }
        String userId = request.param("UserId");
        if (BackendServer.find("eduTeachers", "teacherId", userId) == null) {
            return train(false, "非教师用户", null);
        }
        JSONArray signed = training.getJSONArray("signed");
        for (int i = 0; i < signed.length(); i++) {
            if (userId.equals(signed.getJSONObject(i).getString("UserId"))) {
                return train(false, "您已签到，请勿重复签到", null);
            }
        }
        JSONObject log = new JSONObject();
        log.put("UserId", userId);
        log.put("Mobile", request.param("Mobile"));
        log.put("time", BackendServer.now());
        signed.put(log);
        return train(true, "签到成功", null);
    }
}
