/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): bitmap helpers.
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

public class BitmapCommonUtils {

    /** The screen size in pixels. */
    public static BitmapSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new BitmapSize(metrics.widthPixels, metrics.heightPixels);
    }
}
