/*
 * Part of the backend stand-in (stubs/server): the sign-in service (sso), a plain stand-in.
 * Accounts are the "users" of seed.json plus those registered by SMS code; the SMS gateway is
 * this server's console (the code is printed there). Tokens are kept in memory: an access token
 * is three dot-separated parts whose middle one is Base64 JSON {"iat","exp","body"}, "body"
 * holding {"open_id","user_id"} as LoginActivity.sign and UserIdUtils.setTokenTime read it.
 *
 * Codes the app acts on: 0 ok; security_005 token expired (refresh); sso_011 signed in elsewhere.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class Sso {

    static final long ACCESS_LIFETIME = 2 * 3600;
    static final long REFRESH_LIFETIME = 30 * 24 * 3600;
    static final long SMS_LIFETIME = 5 * 60;

    /** 已签发的令牌 */
    static class Token {
        final int userId;
        final boolean refresh;
        final long exp;
        /** 令牌作废时的返回码 */
        String revoked;

        Token(int userId, boolean refresh, long exp) {
            this.userId = userId;
            this.refresh = refresh;
            this.exp = exp;
        }
    }

    static final Map<String, Token> TOKENS = new HashMap<>();

    /** 手机号 -> {验证码, 过期时间} */
    static final Map<String, String[]> SMS = new HashMap<>();

    /** 最近发出的验证码（启动命令的 type:NAME=@sms 取用） */
    public static String lastCode;

    static final Random RANDOM = new Random();

    static void routes() {
        BackendServer.route("/v2/sms/code", Sso::smsCode);
        BackendServer.route("/v2/login", Sso::login);
        BackendServer.route("/v2/token/refresh", Sso::refresh);
        BackendServer.route("/v2/status/login", Sso::status);
        BackendServer.route("/v2/user/get", Sso::userGet);
        BackendServer.route("/push/queryUserTags.do", Sso::queryUserTags);
    }

    static Object smsCode(BackendServer.Request request) throws Exception {
        String mobile = request.require("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new BackendServer.Refused("sso_005", "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(mobile, new String[]{code, String.valueOf(BackendServer.now() + SMS_LIFETIME)});
        lastCode = code;
        System.out.println("[sms] " + mobile + " 验证码 " + code);
        return BackendServer.ok("验证码已发送");
    }

    /**
     * app "gartalia": mobile and md5(password); app "code": mobile and SMS code, which registers
     * an unknown mobile. Other ways (one-tap "jpush") have no carrier here and are refused.
     */
    static Object login(BackendServer.Request request) throws Exception {
        String app = request.require("app");
        if (!"gartalia".equals(app) && !"code".equals(app)) {
            throw new BackendServer.Refused("sso_004", "不支持的登录方式");
        }
        String mobile = request.require("mobile");
        JSONObject user = BackendServer.find("users", "telphone", mobile);
        if ("gartalia".equals(app)) {
            if (user == null) {
                throw new BackendServer.Refused("sso_001", "账号未注册");
            }
            if (!user.optString("password").equalsIgnoreCase(request.require("password"))) {
                throw new BackendServer.Refused("sso_002", "账号或密码错误");
            }
        } else {
            String[] sent = SMS.get(mobile);
            if (sent == null || Long.parseLong(sent[1]) < BackendServer.now() || !sent[0].equals(request.require("code"))) {
                throw new BackendServer.Refused("sso_003", "验证码错误或已失效");
            }
            SMS.remove(mobile);
            if (user == null) {
                user = register(mobile);
            }
        }
        // 新登录使此前的登录失效（在另一台手机登录）
        revokeAll(user.getInt("user_id"), "sso_011");
        JSONObject data = profile(user);
        issue(user, data);
        return BackendServer.ok(data);
    }

    static JSONObject register(String mobile) throws Exception {
        int userId = 10001;
        for (int i = 0; i < BackendServer.list("users").length(); i++) {
            userId = Math.max(userId, BackendServer.list("users").getJSONObject(i).getInt("user_id") + 1);
        }
        JSONObject user = new JSONObject();
        user.put("user_id", userId);
        user.put("open_id", UUID.randomUUID().toString().replace("-", ""));
        user.put("telphone", mobile);
        user.put("nick_name", mobile.substring(0, 3) + "****" + mobile.substring(7));
        user.put("head_img", "");
        user.put("gender", 0);
        user.put("tags", "");
        BackendServer.list("users").put(user);
        return user;
    }

    /** project, platform, open_id and the refresh token: a new pair, the old one revoked */
    static Object refresh(BackendServer.Request request) throws Exception {
        Token old = TOKENS.get(request.require("token"));
        JSONObject user = old == null ? null : BackendServer.find("users", "user_id", old.userId);
        if (old == null || !old.refresh || user == null || !user.optString("open_id").equals(request.param("open_id"))) {
            throw new BackendServer.Refused("security_004", "令牌无效");
        }
        check(old);
        revokeAll(old.userId, "security_004");
        JSONObject data = new JSONObject();
        issue(user, data);
        return BackendServer.ok(data);
    }

    static Object status(BackendServer.Request request) throws Exception {
        user(request);
        return BackendServer.ok("已登录");
    }

    /** project, open_id: the profile of the signed-in user */
    static Object userGet(BackendServer.Request request) throws Exception {
        JSONObject user = user(request);
        if (!user.optString("open_id").equals(request.require("open_id"))) {
            throw new BackendServer.Refused("security_004", "令牌与用户不符");
        }
        return BackendServer.ok(profile(user));
    }

    /** uid (signed with postSign): the user's push tags, comma-separated */
    static Object queryUserTags(BackendServer.Request request) throws Exception {
        JSONObject user = BackendServer.find("users", "user_id", request.require("uid"));
        if (user == null) {
            throw new BackendServer.Refused("10002", "用户不存在");
        }
        JSONObject data = new JSONObject();
        data.put("uid", user.getInt("user_id"));
        String tags = user.optString("tags");
        data.put("tag", tags.isEmpty() ? JSONObject.NULL : tags);
        return BackendServer.ok(data);
    }

    /**
     * The user that the request's think2jwt access token belongs to; for the endpoints that need
     * a signed-in user.
     */
    public static JSONObject user(BackendServer.Request request) throws Exception {
        Token token = TOKENS.get(String.valueOf(request.header("think2jwt")));
        if (token == null || token.refresh) {
            throw new BackendServer.Refused("security_004", "未登录或令牌无效");
        }
        check(token);
        return BackendServer.find("users", "user_id", token.userId);
    }

    private static void check(Token token) throws BackendServer.Refused {
        if (token.revoked != null) {
            throw new BackendServer.Refused(token.revoked, "sso_011".equals(token.revoked) ? "账号已在另一台手机登录" : "令牌已作废");
        }
        if (token.exp < BackendServer.now()) {
            throw new BackendServer.Refused("security_005", "令牌已过期");
        }
    }

    private static void revokeAll(int userId, String code) {
        for (Token token : TOKENS.values()) {
            if (token.userId == userId && token.revoked == null) {
                token.revoked = code;
            }
        }
    }

    static JSONObject profile(JSONObject user) throws Exception {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"user_id", "open_id", "telphone", "nick_name", "head_img", "gender"}) {
            data.put(key, user.opt(key));
        }
        return data;
    }

    /** Puts a new access_token and refresh_token for the user into data. */
    static void issue(JSONObject user, JSONObject data) throws Exception {
        long now = BackendServer.now();
        int userId = user.getInt("user_id");
        JSONObject body = new JSONObject();
        body.put("open_id", user.getString("open_id"));
        body.put("user_id", userId);
        JSONObject claims = new JSONObject();
        claims.put("iat", now);
        claims.put("exp", now + ACCESS_LIFETIME);
        claims.put("body", body.toString());
        String access = base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(claims.toString()) + "." + UUID.randomUUID();
        String refresh = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(access, new Token(userId, false, now + ACCESS_LIFETIME));
        TOKENS.put(refresh, new Token(userId, true, now + REFRESH_LIFETIME));
        data.put("access_token", access);
        data.put("refresh_token", refresh);
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
