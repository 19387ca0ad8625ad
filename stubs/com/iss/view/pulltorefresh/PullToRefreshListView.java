/*
 * Stand-in for the com.iss vendor library (com.iss.view.pulltorefresh): the Handmark
 * PullToRefreshListView, taking the vendor's Mode and listener types.
 */
package com.iss.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends com.handmark.pulltorefresh.library.PullToRefreshListView
        implements PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.valueOf(mode.name()));
    }

    public void setOnRefreshListener(final PullToRefreshBase.OnRefreshListener2<ListView> listener) {
        setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
                listener.onPullDownToRefresh(PullToRefreshListView.this);
            }

            @Override
            public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
                listener.onPullUpToRefresh(PullToRefreshListView.this);
            }
        });
    }
}
