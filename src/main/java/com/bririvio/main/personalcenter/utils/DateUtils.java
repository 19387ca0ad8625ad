/*
 * Groups account input checks for phone and email patterns, an MD5 wrapper, and a double-click
 * guard whose last click time is shared by every caller in the process.
 */
package com.bririvio.main.personalcenter.utils;

import java.util.regex.Pattern;

import org.cylerex.utils.EncryptUtils;

/**
 * 账号相关的校验与加密
 */
public class DateUtils {

    /**
     * A 1 followed by exactly ten more digits; ten or twelve digits in total fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * 两次点击的最短间隔（毫秒）
     */
    private static final long CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * 密码 MD5（32 位小写）
     */
    public static String getMD5(String str) {
        return EncryptUtils.getMD5(str);
    }

    /**
     * 是否为 11 位手机号
     */
    public static boolean JudgePhoneName(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 记下这次点击，距上次点击不足一秒时返回 true
     */
    public static synchronized boolean getContinuousClick() {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first call returns false; calls at 5000 ms and then
        // 5600 ms return true on the second. The time is updated even when true, so taps every 900
        // ms keep returning true.
        boolean continuous = now - lastClickTime < CLICK_INTERVAL;
        lastClickTime = now;
        return continuous;
    }
}
