/*
 * Part of the backend stand-in (stubs/server): checks the two signatures that GartaliaHttpUtils
 * puts on a request, before the endpoint runs. Unsigned requests (xUtils, plain OkHttpUtils.post)
 * pass through unchanged.
 */
package server;

import java.util.Map;

import org.json.JSONObject;

class Signs {

    static void check(BackendServer.Request request) throws BackendServer.Refused {
        String sign = request.header("think2sign");
        if (sign != null) {
            checkHeaders(request, sign);
        }
        if (request.params.containsKey("s") && request.params.containsKey("c") && request.params.containsKey("t")) {
            checkParams(request.params);
        }
    }

    /**
     * createHearParams: think2sign = md5(参数名=值&...(按名称排序)&key=密钥&timestamp=时间戳&nonce=md5(时间戳)),
     * the key being the one of the agent named in think2agent (seed.json "agents").
     */
    private static void checkHeaders(BackendServer.Request request, String sign) throws BackendServer.Refused {
        String key = seed("agents").optString(String.valueOf(request.header("think2agent")), null);
        if (key == null) {
            throw new BackendServer.Refused("security_001", "非法的请求来源");
        }
        String timestamp = String.valueOf(request.header("think2timestamp"));
        if (!fresh(timestamp)) {
            throw new BackendServer.Refused("security_002", "请求时间已失效");
        }
        String nonce = BackendServer.md5(timestamp);
        String expected = BackendServer.md5(join(request.params, "&") + "&key=" + key + "&timestamp=" + timestamp + "&nonce=" + nonce);
        if (!nonce.equals(request.header("think2nonce")) || !expected.equals(sign)) {
            throw new BackendServer.Refused("security_003", "签名校验失败");
        }
    }

    /**
     * createSignParams: s = md5(密钥 + 参数名=值&...(按名称排序) + "@" + t), c naming the client
     * (seed.json "clients"). t, c and s are taken out of the parameters the endpoint sees.
     */
    private static void checkParams(Map<String, String> params) throws BackendServer.Refused {
        String sign = params.remove("s");
        String client = params.remove("c");
        String timestamp = params.remove("t");
        String secret = seed("clients").optString(client, null);
        if (secret == null) {
            throw new BackendServer.Refused("00101", "客户端不存在");
        }
        if (!fresh(timestamp)) {
            throw new BackendServer.Refused("00104", "签名时间已失效");
        }
        if (!BackendServer.md5(secret + join(params, "&") + "@" + timestamp).equals(sign)) {
            throw new BackendServer.Refused("00102", "签名校验失败");
        }
    }

    private static boolean fresh(String timestamp) {
        try {
            return Math.abs(BackendServer.now() - Long.parseLong(timestamp)) <= BackendServer.SIGN_WINDOW;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String join(Map<String, String> sorted, String separator) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    private static JSONObject seed(String name) {
        return BackendServer.store.optJSONObject(name);
    }
}
