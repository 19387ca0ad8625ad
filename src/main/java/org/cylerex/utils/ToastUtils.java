/*
 * Shows short or long toasts for an Activity. The short form can move the toast by a Gravity
 * value.
 */
package org.cylerex.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * 显示提示，gravity 为 0 时用默认位置
     */
    public static void show(Activity activity, String message, int gravity) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        // Zero equals Gravity.NO_GRAVITY and keeps the system's default toast position.
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /**
     * 显示较长时间的提示
     */
    public static void showMyToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
