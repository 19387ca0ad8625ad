/*
 * Time helpers that work in whole seconds since the epoch. They read the time from the local clock
 * or from a server response's Date header, give the current hour, and format timestamps with a
 * Chinese locale. The seconds-based formatters multiply by 1000 and delegate to the millisecond
 * formatter.
 */
package org.cylerex.utils;

import com.bririvio.main.BuildConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，时间戳以秒为单位
 */
public class DatetimeUtils {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DatetimeUtils() {
    }

    /**
     * 当前时间戳（秒）
     */
    public static Long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 服务器时间戳（秒），取接口应答头的 Date，取不到时用本机时间
     */
    public static long getNetWorkTime() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BuildConfig.URL_NEW).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            // getDate gives the Date header in milliseconds, or 0 when there is none. Zero, like
            // any exception from connecting, falls through to the local clock below.
            long date = connection.getDate();
            connection.disconnect();
            if (date > 0) {
                return date / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return now();
    }

    /**
     * 当前小时 0-23
     */
    public static int Hour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 毫秒转字符串
     */
    public static String millisecondToString(long millisecond, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millisecond));
    }

    /**
     * 时间戳（秒）转字符串
     */
    public static String toString(long second, String format) {
        return millisecondToString(second * 1000, format);
    }

    public static String toString(long second) {
        return toString(second, DEFAULT_FORMAT);
    }
}
