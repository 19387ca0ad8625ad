/*
 * Small helpers for Activity screens: dp-to-pixel conversion, a one-attribute Umeng analytics
 * event, status bar setup for white title bars built on StatusBarUtil, and window dimming.
 */
package net.gartalia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 常用工具：尺寸换算、统计事件、状态栏和背景透明度
 */
public class CommonUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5f before truncation rounds positive values, e.g. 10dp at density 2.75 = 27.5,
        // which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 友盟自定义事件，带一个属性
     */
    public static void onEvent(Activity activity, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(activity, eventId, map);
    }

    /**
     * 白色标题栏界面的状态栏：透明、深色文字，不支持深色文字时用半透明底色
     */
    public static void setStatusBar(Activity activity) {
        // Order matters. The root view reserves status bar space, the bar turns transparent, and
        // then dark text is tried. When that returns false (below API 23), a translucent black bar
        // keeps white text readable.
        StatusBarUtil.setRootViewFitsSystemWindows(activity, true);
        StatusBarUtil.setTranslucentStatus(activity);
        if (!StatusBarUtil.setStatusBarDarkTheme(activity, true)) {
            StatusBarUtil.setStatusBarColor(activity, 0x55000000);
        }
    }

    /**
     * 设置窗口背景透明度，弹出框时变暗，1 为恢复
     */
    public static void setBackgroundAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Values below 1 make the whole window partly transparent; pass 1 to restore.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
