/*
 * Fetches a URL with query parameters and returns the body, turning any exception into an empty
 * string.
 */
package com.bririvio.main.personalcenter.utils;

import java.util.Map;

import org.cylerex.okhttp.OkHttpUtils;

/**
 * 以 GET 方式请求接口，参数拼在地址后
 */
public class HttpUtil {

    /**
     * @return 返回的 JSON 字符串，请求失败时为空串
     */
    public static String getJson(String url, Map<String, String> params) {
        try {
            return OkHttpUtils.get(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
