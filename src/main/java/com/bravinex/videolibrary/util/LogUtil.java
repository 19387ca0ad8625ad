/*
 * Thin static wrappers that send debug, info and error messages to the Android log under one
 * shared tag.
 */
package com.bravinex.videolibrary.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "ChsVideoPlayer";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
