/*
 * Wraps one private preferences file in a shared singleton with typed getters and setters whose
 * writes are applied asynchronously. The context is held statically as the application context;
 * getInstance(Context) rebuilds the instance when a different application context arrives, while
 * getInstance() reuses whatever instance exists. Most named accessors delegate to setString and
 * getString under the key the caller passes, so their names do not change where data is stored.
 */
package com.bririvio.main.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地配置存储（SharedPreferences），第一次用 getInstance(Context) 取得实例后，
 * 其他地方用 getInstance() 即可
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "bririvio_config";

    private static SharedPreferencesUtil instance;

    private static Context context;

    private SharedPreferences sharedPreferences;

    public SharedPreferencesUtil() {
        // Reads the static context, so getInstance(Context) must have run before this constructor
        // is reached.
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context ctx) {
        // Storing the application context rather than ctx keeps an activity out of the static
        // field; comparing against it avoids a rebuild for every activity of the same app.
        if (instance == null || ctx != null && context != ctx.getApplicationContext()) {
            context = ctx.getApplicationContext();
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        // Builds from the static context only if no instance exists yet, so the first call in a
        // process should be the Context overload.
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    public void setString(String key, String value) {
        // apply returns at once and writes to disk in the background; a read right afterwards
        // already sees the new value in memory.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return sharedPreferences.getString(key, "");
    }

    public void setBooleanType(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanType(String key) {
        // A missing key reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    public void setUserInfoId(String key, String value) {
        setString(key, value);
    }

    public String getUserInfoId(String key) {
        return getString(key);
    }

    public void setLoginAction(String key, String value) {
        setString(key, value);
    }

    public String getLoginAction(String key) {
        return getString(key);
    }

    public void setReloadType(String key, String value) {
        setString(key, value);
    }

    public String getReloadType(String key) {
        return getString(key);
    }

    public void setLoginAccount(String key, String value) {
        setString(key, value);
    }

    public String getLoginAccount(String key) {
        return getString(key);
    }

    public void setLoginType(String key, String value) {
        setString(key, value);
    }

    public String getLoginType(String key) {
        return getString(key);
    }

    public void setPhotoBroadcast(String key, String value) {
        setString(key, value);
    }

    public String getPhotoBroadcast(String key) {
        return getString(key);
    }

    public void setBindPhone(String key, String value) {
        setString(key, value);
    }

    public String getCarId() {
        return getString("carId");
    }

    public void setLocalVerison(String version) {
        setString("localVersion", version);
    }

    public String getLocalVersion() {
        return getString("localVersion");
    }

    /**
     * 保存整数列表（如手势密码），null 时清除
     */
    public void setDataList(String key, List<Integer> list) {
        if (list == null) {
            // Removing the key makes getDataList return an empty list afterwards.
            deleteByKey(key);
            return;
        }
        // Stored as comma-joined text: [1, 5, 9] becomes 1,5,9.
        setString(key, TextUtils.join(",", list));
    }

    public List<Integer> getDataList(String key) {
        List<Integer> list = new ArrayList<>();
        String value = getString(key);
        if (!TextUtils.isEmpty(value)) {
            for (String item : value.split(",")) {
                // Each piece is parsed back with Integer.valueOf; an absent key gives an empty
                // list, not null.
                list.add(Integer.valueOf(item));
            }
        }
        return list;
    }

    public void deleteByKey(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public void deleteAll() {
        // Removes every key in this preferences file, including keys not written through the named
        // accessors.
        sharedPreferences.edit().clear().apply();
    }
}
