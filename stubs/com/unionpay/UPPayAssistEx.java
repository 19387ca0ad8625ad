/*
 * Stand-in for the UnionPay UPPay SDK (com.unionpay): starts a UnionPay payment. Payment is a
 * billing service that is not rebuilt: the payment screen it starts (uppay.PayActivity, request
 * code 10) answers at once that the payment was cancelled, so nothing is ever paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    /** The request code the payment screen is started with. */
    public static final int REQUEST_CODE = 10;

    /** The UnionPay plug-in app is not installed here and cannot be; nothing to do. */
    public static void installUPPayPlugin(Context context) {
    }

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
