/*
 * ScrollView that tells a listener when its content reaches or leaves the bottom edge. It also
 * records whether the last scroll moved toward the end of the content. Both are worked out in
 * onScrollChanged, and the listener fires only when the bottom state changes.
 */
package net.gartalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能通知滚动到底部的 ScrollView
 */
public class MyScorllView extends ScrollView {

    private OnScrollToBottomListener listener;
    private boolean atBottom;
    // 最近一次滚动是向内容末尾方向（手指上滑）
    private boolean scrollingDown;

    public MyScorllView(Context context) {
        super(context);
    }

    public MyScorllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollingDown = t > oldt;
        View child = getChildAt(0);
        // At bottom when the offset plus the visible height covers the first child's measured
        // height. For example, t = 1200, height 800 and child 2000 gives 2000 >= 2000. With no
        // child it is never at the bottom.
        boolean bottom = child != null && t + getHeight() >= child.getMeasuredHeight();
        // 到达底部或离开底部时各通知一次
        if (bottom != atBottom) {
            atBottom = bottom;
            if (listener != null) {
                listener.onScrollBottomListener(bottom);
            }
        }
    }

    /**
     * 最近一次滚动是否朝内容末尾方向
     */
    public boolean isTop() {
        return scrollingDown;
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.listener = listener;
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }
}
