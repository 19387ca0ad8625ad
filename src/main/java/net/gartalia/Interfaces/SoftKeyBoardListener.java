/*
 * Detects the soft keyboard showing and hiding by checking the window's visible height on every
 * global layout of the decor view. The first layout only records a baseline. After that, a change
 * of more than 200 pixels is reported and becomes the new baseline, while smaller changes are
 * ignored and leave the baseline as it is.
 */
package net.gartalia.Interfaces;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出、收起监听：根据窗口可见区域高度的变化判断
 */
public class SoftKeyBoardListener {

    private final View rootView;
    /**
     * Baseline visible height, where 0 means no layout has been seen yet.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // 可见高度变小超过 200px 视为键盘弹出，变大超过 200px 视为收起
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        // For example, a baseline of 1800 and a new height of 1000 reports 800.
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The listener is assigned right after construction. A layout before that finds it null
        // but still updates the baseline.
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
