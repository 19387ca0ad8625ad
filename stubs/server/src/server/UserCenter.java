/*
 * Part of the backend stand-in (stubs/server): the personal center's lists. A user's messages
 * (read and delete change the stored list), the user's own posts shown as "my activities", and
 * the feedback thread (the user's feedback and the service's replies, userId "0"), all from
 * seed.json; sent feedback is added to the thread.
 */
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenter {

    static void routes() {
        BackendServer.route("/msg/queryMyMsg.do", UserCenter::messages);
        BackendServer.route("/msg/readMsg.do", UserCenter::readMessage);
        BackendServer.route("/msg/delMsg.do", UserCenter::deleteMessage);
        BackendServer.route("/news/queryMyPage.do", UserCenter::myPosts);
        BackendServer.route("/ucenter/getFeedback.do", UserCenter::feedback);
        BackendServer.route("/ucenter/addFeedback.do", UserCenter::addFeedback);
    }

    /** uid, start (page from 1), page (its size): the user's messages, newest first */
    static Object messages(BackendServer.Request request) throws Exception {
        List<JSONObject> mine = select("messages", "uid", request.require("uid"), null, null);
        mine.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        return BackendServer.ok(CityService.page(mine, number(request, "start"), number(request, "page")));
    }

    /** uid, pushId: marks the user's message read */
    static Object readMessage(BackendServer.Request request) throws Exception {
        List<JSONObject> found = select("messages", "uid", request.require("uid"), "pushId", request.require("pushId"));
        if (found.isEmpty()) {
            throw new BackendServer.Refused("10002", "消息不存在");
        }
        for (JSONObject message : found) {
            message.put("read", 1);
        }
        return BackendServer.ok("已读");
    }

    /** id: removes the message */
    static Object deleteMessage(BackendServer.Request request) throws Exception {
        String id = request.require("id");
        JSONArray messages = BackendServer.list("messages");
        for (int i = 0; i < messages.length(); i++) {
            if (id.equals(messages.getJSONObject(i).optString("id"))) {
                messages.remove(i);
                return BackendServer.ok("已删除");
            }
        }
        throw new BackendServer.Refused("10002", "消息不存在");
    }

    /** type, uid, start, page: the user's posts of that type, newest first */
    static Object myPosts(BackendServer.Request request) throws Exception {
        List<JSONObject> mine = select("myPosts", "uid", request.require("uid"), "type", request.require("type"));
        mine.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        return BackendServer.ok(CityService.page(mine, number(request, "start"), number(request, "page")));
    }

    /** userId (signed with postSign): the user's feedback thread, oldest first */
    static Object feedback(BackendServer.Request request) throws Exception {
        List<JSONObject> thread = select("feedback", "owner", request.require("userId"), null, null);
        thread.sort((a, b) -> Long.compare(a.optLong("createTime"), b.optLong("createTime")));
        return BackendServer.ok(new JSONArray(thread));
    }

    /** userId, platForm, content (signed with postSign): adds the feedback to the user's thread */
    static Object addFeedback(BackendServer.Request request) throws Exception {
        String userId = request.require("userId");
        if (BackendServer.find("users", "user_id", userId) == null) {
            throw new BackendServer.Refused("10002", "用户不存在");
        }
        JSONObject item = new JSONObject();
        item.put("owner", userId);
        item.put("userId", userId);
        item.put("platForm", request.param("platForm"));
        item.put("content", request.require("content"));
        item.put("createTime", System.currentTimeMillis());
        BackendServer.list("feedback").put(item);
        return BackendServer.ok("反馈成功");
    }

    /** The items of a seed list whose key equals value (and key2 equals value2, when given). */
    static List<JSONObject> select(String list, String key, String value, String key2, String value2) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray items = BackendServer.list(list);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (value.equals(item.optString(key)) && (key2 == null || value2.equals(item.optString(key2)))) {
                found.add(item);
            }
        }
        return found;
    }

    private static int number(BackendServer.Request request, String name) throws BackendServer.Refused {
        try {
            return Integer.parseInt(request.require(name));
        } catch (NumberFormatException e) {
            throw new BackendServer.Refused("10001", "参数" + name + "不是数字");
        }
    }
}
