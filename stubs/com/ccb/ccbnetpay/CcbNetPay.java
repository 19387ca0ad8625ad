/*
 * Stand-in for the CCB (China Construction Bank) net pay SDK (com.ccb.ccbnetpay): starts a CCB
 * payment in the CCB app or on CCB's payment page. Payment is a billing service that is not
 * rebuilt: neither the app nor the page is here, so each start closes the progress dialog and
 * tells the listener, on the UI thread, with code 1 and a message, that nothing was paid.
 */
package com.ccb.ccbnetpay;

import android.app.Activity;

import com.ccb.ccbnetpay.dialog.CCBProgressDialog;
import com.ccb.ccbnetpay.util.SyncMessageReminder;

public class CcbNetPay {

    /** The message the listener gets. */
    public static final String NOT_PAID = "建行支付不可用，订单未支付";

    private final Activity activity;
    private final SyncMessageReminder.OnSyncMessageReceivedListener listener;
    private final CCBProgressDialog dialog;

    public CcbNetPay(Activity activity, SyncMessageReminder.OnSyncMessageReceivedListener listener,
            CCBProgressDialog dialog) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
    }

    public void doStartAppOrH5(String params) {
        notPaid();
    }

    public void doStartH5(String params) {
        notPaid();
    }

    public void doStartApp(String params) {
        notPaid();
    }

    private void notPaid() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                new SyncMessageReminder(1, NOT_PAID, listener).run();
            }
        });
    }
}
