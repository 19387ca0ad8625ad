/*
 * Stand-in for the CITIC bank CyberPay SDK (com.citicbank.cyberpay.assist.main): a CITIC
 * payment. Payment is a billing service that is not rebuilt: pay() opens nothing and ends the
 * payment at once, on the main thread, with result code "02" (not paid; "01" would be paid) to the
 * registered callbacks.
 */
package com.citicbank.cyberpay.assist.main;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CyberPay {

    /** The result code every payment ends with. */
    public static final String NOT_PAID = "02";

    private final List<CyberPayListener> callbacks = new ArrayList<CyberPayListener>();

    public CyberPay(Application application) {
    }

    public void registerCallback(CyberPayListener callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(CyberPayListener callback) {
        callbacks.remove(callback);
    }

    public void pay(Activity activity, String order) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (CyberPayListener callback : new ArrayList<CyberPayListener>(callbacks)) {
                    callback.onPayEnd(NOT_PAID);
                }
            }
        });
    }
}
