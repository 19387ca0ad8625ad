/*
 * Status bar helpers that act on the activity's window and decor view: solid color, transparent
 * bar with content drawn beneath, dark icons, root view space, and bar height.
 * setTranslucentStatus replaces the decor's system UI flags, while setStatusBarDarkTheme ORs into
 * them. So dark text must be set after the translucent setup, as CommonUtils.setStatusBar does.
 */
package net.gartalia.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        Window window = activity.getWindow();
        // The translucent flag overrides setStatusBarColor, so it is cleared and the window draws
        // the bar background itself. colorId is used as an ARGB color value, such as 0x55000000,
        // not a resource id.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(colorId);
    }

    /**
     * 状态栏透明，内容延伸到状态栏下面
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Assigns the flags outright, so it drops any light-status-bar flag set earlier.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 全面屏：内容铺到状态栏下面，状态栏透明
     */
    public static void fullScreen(Activity activity) {
        // Has the same effect as setTranslucentStatus.
        setTranslucentStatus(activity);
    }

    /**
     * 根布局是否为状态栏留出空间
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the layout from setContentView. Before
        // content is set, nothing changes, and a root that is not a ViewGroup throws
        // ClassCastException.
        ViewGroup root = content.getChildCount() > 0 ? (ViewGroup) content.getChildAt(0) : null;
        if (root != null) {
            root.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * 状态栏文字深色（dark 为 true）或浅色；系统不支持时返回 false
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        // The light status bar flag exists from API 23. Below that, this returns false so callers
        // can fall back to a darker bar color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        if (dark) {
            // Only this one flag changes; the other bits read from the decor view are kept.
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
        return true;
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimen by name and returns 0 when it isn't
        // found.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
