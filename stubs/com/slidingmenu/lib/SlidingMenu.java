/*
 * Stand-in for SlidingMenu (com.slidingmenu.lib): a row container declared in a layout. Its first
 * child is the content; any further child is the menu, kept on the side that setMode names.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

    public static final int RIGHT = 1;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the menu (the second child) at the right edge for RIGHT, else at the left edge. */
    public void setMode(int mode) {
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            LayoutParams params = (LayoutParams) menu.getLayoutParams();
            params.addRule(mode == RIGHT ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
            params.removeRule(mode == RIGHT ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);
            menu.setLayoutParams(params);
        }
    }

    public View getContent() {
        return getChildAt(0);
    }
}
