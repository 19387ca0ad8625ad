/*
 * Stand-in for the CCB net pay SDK (com.ccb.ccbnetpay.dialog): the progress dialog shown while a
 * CCB payment starts.
 */
package com.ccb.ccbnetpay.dialog;

import android.app.Activity;
import android.app.Dialog;

public class CCBProgressDialog extends Dialog {

    public CCBProgressDialog(Activity context, Activity owner) {
        super(context);
        setTitle("请稍候...");
    }

    public void showDialog() {
        show();
    }
}
