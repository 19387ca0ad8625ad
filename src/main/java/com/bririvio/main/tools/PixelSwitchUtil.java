/*
 * UI helpers: starting an activity with optional extras, showing a one-button alert that can close
 * the page, reading the screen width, and building image loader display options.
 */
package com.bririvio.main.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.iss.imageloader.core.DisplayImageOptions;

/**
 * 页面跳转、提示框、屏幕宽度和图片加载参数
 */
public class PixelSwitchUtil {

    /**
     * 跳转页面
     *
     * @param bundle   携带的参数，可为 null
     * @param isFinish 跳转后是否关闭当前页面
     */
    public static void setIntent(Activity activity, Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // finish runs after startActivity, so the new page is already requested when the current
        // one closes.
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * 提示框，isFinish 为 true 时点确定后关闭当前页面
     */
    public static void showDialog(final Activity activity, String msg, final boolean isFinish) {
        // The dialog cannot be cancelled, so back or an outside tap cannot dismiss it; the confirm
        // button is the only exit, which guarantees the finish path runs when isFinish is true.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isFinish) {
                            activity.finish();
                        }
                    }
                }).show();
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getPhoneWidth(Context context) {
        // Read from the context's resources, in raw pixels rather than density-independent units.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 缓存到内存和磁盘的图片加载参数
     */
    public static DisplayImageOptions setImageOption() {
        // A new options object is built on each call, with caching in both memory and on disk.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * 同 setImageOption，地址为空时显示 resId
     */
    public static DisplayImageOptions ImageOption(int resId) {
        // showImageForEmptyUri makes the loader show resId when the image URI is null or empty.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageForEmptyUri(resId)
                .build();
    }
}
