/*
 * Joins every key of a JSON object into a key=value&key=value string. Values are taken as
 * optString gives them, with no URL encoding.
 */
package net.gartalia.utils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 建行支付：把页面传来的订单字段拼成商户参数串
 */
public class PayUtil {

    /**
     * 按页面给出的顺序拼成 key=value&key=value
     */
    public String getParam(JSONObject object) {
        StringBuilder sb = new StringBuilder();
        if (object == null) {
            return "";
        }
        // The output follows the order keys() yields, with no sorting. A null object gives "" and
        // so does an empty object.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(object.optString(key));
        }
        return sb.toString();
    }
}
