/*
 * Wrappers over one shared Gson instance that parse JSON into a class or a generic Type, and
 * serialise objects back to JSON.
 */
package org.cylerex.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 转换工具
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * JSON 字符串转对象
     */
    public static <T> T readString(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * JSON 字符串转泛型对象（如 List），类型由 TypeToken 给出
     */
    public static <T> T readString(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * 对象转 JSON 字符串
     */
    public static String toString(Object object) {
        return GSON.toJson(object);
    }
}
