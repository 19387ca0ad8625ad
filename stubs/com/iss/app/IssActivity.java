/*
 * Stand-in for the com.iss vendor library (com.iss.app): the base activity. Once the subclass has
 * set its layout, initView, initData and setListener run in that order.
 */
package com.iss.app;

import android.support.v4.app.FragmentActivity;

public abstract class IssActivity extends FragmentActivity {

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initView();
        initData();
        setListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();
}
