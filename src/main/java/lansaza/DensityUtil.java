/*
 * Static pixel helpers: dp to pixels, the theme's action bar height, the system status bar height
 * and a 16:9 player height from the screen width.
 */
package lansaza;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸工具
 */
class DensityUtil {

    static int dp2Px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, so 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 标题栏（ActionBar）高度
     */
    static int getToolBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimension resource is not found.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 竖屏时播放器高度：屏幕宽度的 16:9
     */
    static int getVideoViewHeight(Context context) {
        // Integer division truncates, so a 1080px-wide screen gives 607.
        return context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
    }
}
