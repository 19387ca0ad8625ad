/*
 * Small static helpers for time formatting and parsing, number and query parsing, and finding the
 * Activity behind a Context. The three parsing helpers catch any exception and return 0 or null
 * instead of throwing.
 */
package com.bravinex.videolibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;

import java.text.SimpleDateFormat;

/**
 * 播放相关工具
 */
public class VideoUtil {

    /**
     * 毫秒转 HH:mm:ss
     */
    public static String formatTime(long millis) {
        // Negative input becomes 0. For example, 3725000 ms is 3725 s, printed as 01:02:05. Hours
        // are not wrapped, so 100 hours prints as 100:00:00.
        long seconds = Math.max(0, millis / 1000);
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 字符串转整数，不是数字时为 0
     */
    public static int getInts(String str) {
        try {
            // A null string throws inside trim and is caught, so it gives 0, as does any value
            // outside int range.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 取地址中参数 key 的值，没有时为 null
     */
    public static String getDelay(String url, String key) {
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 按格式把时间字符串转成毫秒值，格式不对时为 0
     */
    public static long FromTimeStringToLong(String time, String format) {
        try {
            // A new SimpleDateFormat is built on each call with no time zone set, so the text is
            // read in the default zone. A null format or time also ends in 0.
            return new SimpleDateFormat(format).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 从 Context 找到所在的 Activity
     */
    public static Activity scanForActivity(Context context) {
        // Walks down getBaseContext through the wrappers until an Activity is found. A chain that
        // reaches a non-wrapper Context without meeting an Activity gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
