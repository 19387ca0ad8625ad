/*
 * Stand-in for the Alibaba real-person verification SDK (com.alibaba.security.rp): face and ID
 * verification against Alibaba's servers, an identity service that is not rebuilt. start() opens
 * nothing and answers, on the main thread, AUDIT_FAIL: the verification did not pass.
 */
package com.alibaba.security.rp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {

    public enum AUDIT {
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_NOT
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    public static void start(String verifyToken, Activity activity, final RPCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_FAIL, "unavailable");
            }
        });
    }
}
