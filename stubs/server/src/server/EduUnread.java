/*
 * Part of the backend stand-in (stubs/server): the unread message count of an education account
 * that the home tab adds to its modules (MainFragment.getmessageTask). The counts are the
 * "eduUnread" of seed.json; the AccessToken must be one the education token service issued
 * ("eduTokens": token -> expiry).
 */
package server;

import org.json.JSONObject;

public class EduUnread {

    static void routes() {
        BackendServer.route("/appapi/api/APPThirdAPI/GetUnreadMessageCountNew", EduUnread::unreadCount);
    }

    /** eduloginid, AccessToken: {"Code":0,"Data":count}; Code 1002 for a token that is not valid */
    static Object unreadCount(BackendServer.Request request) throws Exception {
        JSONObject tokens = BackendServer.store.optJSONObject("eduTokens");
        long exp = tokens == null ? 0 : tokens.optLong(String.valueOf(request.param("AccessToken")));
        JSONObject json = new JSONObject();
        if (exp < BackendServer.now()) {
            json.put("Code", 1002);
            json.put("Data", 0);
            return json;
        }
        JSONObject account = BackendServer.find("eduUnread", "uid", request.require("eduloginid"));
        json.put("Code", 0);
        json.put("Data", account == null ? 0 : account.getInt("unread"));
        return json;
    }
}
