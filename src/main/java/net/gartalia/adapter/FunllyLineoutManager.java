/*
 * Adds no behavior to LinearLayoutManager. Both constructors pass their arguments straight
 * through, so all layout and measuring comes from the parent class.
 */
package net.gartalia.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 嵌在滚动布局里的列表用的布局管理器：高度随全部条目撑开（由 LinearLayoutManager 的自动测量完成）
 */
public class FunllyLineoutManager extends LinearLayoutManager {

    public FunllyLineoutManager(Context context) {
        super(context);
    }

    public FunllyLineoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
