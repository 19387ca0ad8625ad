/*
 * Converts a dp length to whole pixels using the screen density.
 */
package com.bririvio.main.personalcenter.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, cast to 5.
        return (int) (dipValue * scale + 0.5f);
    }
}
