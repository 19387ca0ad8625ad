/*
 * Part of the backend stand-in (stubs/server): the rural bank's credit-card application that
 * KRCBPlugin posts for the signed-in user (userId, idCardNo, source). Each application is kept in
 * the "creditCardApplies" list; a user with an application still open can't apply again.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bank {

    static void routes() {
        BackendServer.route("/agent_bank/uc/addCreditCardApply", Bank::addCreditCardApply);
    }

    static Object addCreditCardApply(BackendServer.Request request) throws Exception {
        JSONObject user = Sso.user(request);
        String userId = request.require("userId");
        if (!userId.equals(user.optString("user_id"))) {
            throw new BackendServer.Refused("10002", "用户不一致");
        }
        String idCardNo = request.require("idCardNo");
        if (!idCardNo.matches("\\d{17}[0-9X]|\\d{15}")) {
            throw new BackendServer.Refused("10003", "身份证号码格式不对");
        }
        JSONArray applies = BackendServer.list("creditCardApplies");
        if (BackendServer.find("creditCardApplies", "userId", userId) != null) {
            throw new BackendServer.Refused("10004", "已有申请在办理中");
        }
        JSONObject apply = new JSONObject();
        apply.put("userId", userId);
        apply.put("idCardNo", idCardNo);
        apply.put("source", request.param("source"));
        apply.put("createTime", BackendServer.now());
        applies.put(apply);
        return BackendServer.ok(apply);
    }
}
