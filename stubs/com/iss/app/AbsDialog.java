/*
 * Stand-in for the com.iss vendor library (com.iss.app): the base dialog. Once the subclass has set
 * its layout, initView, initData and setListener run in that order.
 */
package com.iss.app;

import android.app.Dialog;
import android.content.Context;

public abstract class AbsDialog extends Dialog {

    public AbsDialog(Context context, int theme) {
        super(context, theme);
    }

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
