/*
 * Form POST and single-file upload wrappers over OkHttpUtils. They catch every exception, print it
 * and return null, so callers treat null as failure.
 */
package net.gartalia.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cylerex.okhttp.OkHttpUtils;

/**
 * 同步 HTTP 请求，出错时返回 null
 */
public class HttpUtil {

    /**
     * 上传一张图片（表单字段 imageFile），返回服务端结果
     */
    public static String uploadImags(String url, String path, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // suffix is always sent as png, whatever the file's actual type.
        params.put("suffix", "png");
        try {
            return OkHttpUtils.upload(url, params, "imageFile", new File(path));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 表单 POST，返回服务端结果
     */
    public static String checkPostData(String url, Map<String, String> params) {
        try {
            return OkHttpUtils.post(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
