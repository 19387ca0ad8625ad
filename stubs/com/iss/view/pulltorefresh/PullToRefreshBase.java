/*
 * Stand-in for the com.iss vendor library (com.iss.view.pulltorefresh): the Handmark PullToRefresh
 * API under the vendor's package. The views hand on to com.handmark.pulltorefresh.library; this
 * type holds the mode and listener types their callers name.
 */
package com.iss.view.pulltorefresh;

import android.view.View;

public interface PullToRefreshBase<T extends View> {

    enum Mode {
        PULL_FROM_END
    }

    interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
