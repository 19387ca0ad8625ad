/*
 * Serves POST responses from a SharedPreferences store keyed by caller-chosen names, and falls
 * back to the network when there is no fresh entry. init must run first for caching to happen.
 * Before it, every get goes straight to the network and nothing is stored. Entries are Cache
 * objects serialised as JSON with an absolute expiry time.
 */
package org.cylerex.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Map;

import net.gartalia.utils.http.IGartaliaHttpHandle;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.JsonUtils;

public class CacheUtils {
    private CacheUtils(){}

    private static SharedPreferences sharedPreferences;

    /**
     * 初始化
     * @param context 上下文
     */
    public static void init(Context context)
    {
        // Only the first call sets the store. The application context is used, so no activity is
        // held by the static field.
        if(null == sharedPreferences) {
            sharedPreferences = context.getApplicationContext().getSharedPreferences("sharedPreferencesInfo",
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * 获得数据
     * @param url API路由
     * @param params 参数
     * @param key 缓存名称
     * @param valid 缓存有效期，小于0代表不缓存
     * @param handle 处理方法
     */
    private static void getData(final String url, Map<String, String> params, final String key,
                                final Integer valid, final ICacheHandle handle)
    {
        GartaliaHttpUtils.post(url, params, new IGartaliaHttpHandle() {
            @Override
            public void onHttpResponse(String response) {
                // Only a positive validity stores the response. Zero or a negative value just
                // passes the response through.
                if(valid > 0) {
                    if(null != sharedPreferences) {
                        Integer now = DatetimeUtils.now().intValue();

                        Cache cache = new Cache();
                        // Expiry is absolute: with now = 1000 and valid = 60, the entry stays
                        // fresh up to and including 1060.
                        cache.setExpireIn(now + valid);
                        cache.setData(response);
                        sharedPreferences.edit().putString(key, JsonUtils.toString(cache)).apply();
                    }
                }
                // The handle receives the response whether or not it was cached.
                handle.onSuccess(response);
            }

            @Override
            public void onHttpFailure(IOException ignored) {

            }
        });
    }

    /**
     * get 缓存方法
     *
     * @param key   缓存、任务队列名称
     * @param valid 缓存有效期，小于0代表不缓存
     * @param url   API路由
     * @param params 请求参数
     * @param handle 缓存处理方法
     */
    public static void get(String key, Integer valid, String url, Map<String, String> params, ICacheHandle handle) {
        if(null == sharedPreferences) {
            getData(url, params, key, valid, handle);
            return;
        }
        String respString = sharedPreferences.getString(key, null);

        if(null == respString) {
            getData(url, params, key, valid, handle);
            return;
        }
        // A stored entry is parsed whatever its age. With valid at zero or below, it is ignored
        // and the data is refetched.
        Cache cache = JsonUtils.readString(respString, Cache.class);

        // 获得当前时间
        int now = DatetimeUtils.now().intValue();

        // 比较时间大小
        if(valid > 0 && now <= cache.getExpireIn()) {
            // Reached only when valid is positive and now has not passed the expiry. For example,
            // with expiry 1060 the cache is served at 1060 and the data is refetched at 1061.
            handle.onSuccess(cache.getData());
            return;
        }

        // The stale entry is not removed here. When valid is positive, getData overwrites the key
        // on the next successful response.
        getData(url, params, key, valid, handle);
    }
}
