/*
 * Sets an activity window's status bar to white with dark icons.
 */
package com.bririvio.main.personalcenter.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 页面通用设置
 */
public class CommonTools {

    /**
     * 通知栏：白底深色图标，与页面标题栏一致
     */
    public static void NotifationBar(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status is cleared and system bar backgrounds are enabled, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // Replaces all of the decor view's other system UI visibility flags rather than adding
        // this one.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
