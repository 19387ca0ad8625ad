/*
 * Part of the backend stand-in (stubs/server): the account services around sign-in. Password
 * reset by SMS code, profile update (nickname, sex, avatar) and the avatar upload, ID-card
 * binding, and the family members with their real-name state (seed.json "families").
 *
 * A family entry is {userId, name, cardNo, socialNum, relationId (1 本人 ... 5 同事), type (1 已认证,
 * 2 提交审核), status (type 2: 1 审核中, 2 未通过), reason}. New entries wait for the platform's
 * manual review, which nobody does here; face verification (the RPSDK token) is a service that
 * is not rebuilt, so a token handed out is never verified.
 */
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Account {

    /** 上传的头像：路径 -> 图片 */
    static final Map<String, byte[]> UPLOADS = new HashMap<>();

    /** 已发出的实人认证令牌：bizId -> userId */
    static final Map<String, String> VERIFY_TOKENS = new HashMap<>();

    static void routes() {
        BackendServer.route("/v2/password/reset", Account::resetPassword);
        BackendServer.route("/v2/user/modify", Account::modify);
        BackendServer.route("/upload.do", Account::upload);
        BackendServer.route("/ucenter/addIdCard.do", Account::addIdCard);
        BackendServer.route("/u/getMyFamilyInfo.do", Account::families);
        BackendServer.route("/u/addFamily.do", Account::addFamily);
        BackendServer.route("/u/getVerifyToken.do", Account::verifyToken);
        BackendServer.route("/u/getVerifyResult.do", Account::verifyResult);
    }

    /** mobile, code (SMS) and md5(password): the new login password */
    static Object resetPassword(BackendServer.Request request) throws Exception {
        String mobile = request.require("mobile");
        JSONObject user = BackendServer.find("users", "telphone", mobile);
        if (user == null) {
            throw new BackendServer.Refused("sso_001", "账号未注册");
        }
        String[] sent = Sso.SMS.get(mobile);
        if (sent == null || Long.parseLong(sent[1]) < BackendServer.now() || !sent[0].equals(request.require("code"))) {
            throw new BackendServer.Refused("sso_003", "验证码错误或已失效");
        }
        Sso.SMS.remove(mobile);
        user.put("password", request.require("password").toLowerCase());
        return BackendServer.ok("密码已重置");
    }

    /** open_id of the signed-in user; sex ("1" 男, "0" 女), nickname, head_img as sent */
    static Object modify(BackendServer.Request request) throws Exception {
        JSONObject user = Sso.user(request);
        if (!user.optString("open_id").equals(request.require("open_id"))) {
            throw new BackendServer.Refused("security_004", "令牌与用户不符");
        }
        if (request.param("sex") != null && !request.param("sex").isEmpty()) {
            user.put("gender", Integer.parseInt(request.param("sex")));
        }
        if (request.param("nickname") != null && !request.param("nickname").isEmpty()) {
            user.put("nick_name", request.param("nickname"));
        }
        if (request.param("head_img") != null) {
            user.put("head_img", request.param("head_img"));
        }
        return BackendServer.ok(Sso.profile(user));
    }

    /** multipart part "file": kept in memory, answered with its path on the static host */
    static Object upload(BackendServer.Request request) throws Exception {
        byte[] file = request.files.get("file");
        if (file == null || file.length == 0) {
            throw new BackendServer.Refused("10001", "缺少文件");
        }
        return BackendServer.ok(keep(file, "png"));
    }

    /** keeps a file in memory under a new name on the static host, and answers its path */
    static String keep(byte[] file, String suffix) {
        String path = "upload/" + UUID.randomUUID().toString().replace("-", "") + "." + suffix;
        UPLOADS.put("/" + path, file);
        return path;
    }

    /** userId, name, idCard: the ID card bound to the account */
    static Object addIdCard(BackendServer.Request request) throws Exception {
        JSONObject user = BackendServer.find("users", "user_id", request.require("userId"));
        if (user == null) {
            throw new BackendServer.Refused("10002", "用户不存在");
        }
        String idCard = request.require("idCard");
        if (!idCard.matches("\\d{14}[0-9a-zA-Z]|\\d{17}[0-9a-zA-Z]")) {
            throw new BackendServer.Refused("10003", "身份证号码格式不对");
        }
        user.put("real_name", request.require("name"));
        user.put("id_card", idCard);
        JSONObject data = new JSONObject();
        data.put("real_name", user.get("real_name"));
        data.put("id_card", idCard);
        return BackendServer.ok(data);
    }

    /** userId: the user's family entries, the user's own first */
    static Object families(BackendServer.Request request) throws Exception {
        String userId = request.require("userId");
        JSONArray all = BackendServer.list("families");
        JSONArray mine = new JSONArray();
        for (int relation : new int[]{1, 0}) {
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                if (userId.equals(item.optString("userId")) && (item.optInt("relationId") == 1) == (relation == 1)) {
                    mine.put(item);
                }
            }
        }
        return BackendServer.ok(mine);
    }

    /**
     * userId, name, cardNo, relationId: a new entry waiting for review; a rejected entry with the
     * same card number is submitted again.
     */
    static Object addFamily(BackendServer.Request request) throws Exception {
        String userId = request.require("userId");
        String cardNo = request.require("cardNo").toUpperCase();
        int relationId = Integer.parseInt(request.require("relationId"));
        if (BackendServer.find("users", "user_id", userId) == null) {
            throw new BackendServer.Refused("10002", "用户不存在");
        }
        JSONObject entry = null;
        JSONArray all = BackendServer.list("families");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (!userId.equals(item.optString("userId"))) {
                continue;
            }
            if (relationId == 1 && item.optInt("relationId") == 1 && item.optInt("type") == 1) {
                throw new BackendServer.Refused("20001", "您已完成实名认证");
            }
            if (cardNo.equals(item.optString("cardNo"))) {
                if (item.optInt("type") == 1 || item.optInt("status") == 1) {
                    throw new BackendServer.Refused("20002", "该成员已添加");
                }
                entry = item;
            }
        }
        if (entry == null) {
            entry = new JSONObject();
            entry.put("userId", userId);
            entry.put("cardNo", cardNo);
            entry.put("socialNum", "");
            all.put(entry);
        }
        entry.put("name", request.require("name"));
        entry.put("relationId", relationId);
        entry.put("type", 2);
        entry.put("status", 1);
        entry.put("reason", "");
        return BackendServer.ok(entry);
    }

    /** The user's own verified entry, or null. */
    private static JSONObject verified(String userId) throws Exception {
        JSONArray all = BackendServer.list("families");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (userId.equals(item.optString("userId")) && item.optInt("relationId") == 1 && item.optInt("type") == 1) {
                return item;
            }
        }
        return null;
    }

    /**
     * accFlag, bizId, userId: a user already verified gets the ID card and name with an empty
     * token; any other gets a token for the face verification of bizId.
     */
    static Object verifyToken(BackendServer.Request request) throws Exception {
        String userId = request.require("userId");
        if (BackendServer.find("users", "user_id", userId) == null) {
            throw new BackendServer.Refused("20004", "用户不存在");
        }
        JSONObject data = new JSONObject();
        JSONObject self = verified(userId);
        if (self != null) {
            data.put("verifyToken", "");
            data.put("id_card", self.optString("cardNo"));
            data.put("real_name", self.optString("name"));
        } else {
            String bizId = request.require("bizId");
            VERIFY_TOKENS.put(bizId, userId);
            data.put("verifyToken", BackendServer.md5(bizId + userId + UUID.randomUUID()));
        }
        return BackendServer.ok(data);
    }

    /** bizId, userId: verifyStatus 1 with the ID card once verified, else 0 */
    static Object verifyResult(BackendServer.Request request) throws Exception {
        String userId = request.require("userId");
        if (!userId.equals(VERIFY_TOKENS.get(request.require("bizId")))) {
            throw new BackendServer.Refused("20005", "认证记录不存在");
        }
        JSONObject data = new JSONObject();
        data.put("requestId", request.param("bizId"));
        JSONObject self = verified(userId);
        data.put("verifyStatus", self == null ? 0 : 1);
        if (self != null) {
            data.put("id_card", self.optString("cardNo"));
            data.put("real_name", self.optString("name"));
        }
        return BackendServer.ok(data);
    }
}
