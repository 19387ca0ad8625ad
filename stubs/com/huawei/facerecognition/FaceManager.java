/*
 * Stand-in for Huawei's face recognition system API (com.huawei.facerecognition), part of the
 * phone's ROM. This device has no face hardware: isHardwareDetected() and hasEnrolledTemplates()
 * answer false, and authenticate() answers onAuthenticationError(FACE_ERROR_HW_UNAVAILABLE).
 */
package com.huawei.facerecognition;

import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

public class FaceManager {

    public static final int FACE_ERROR_HW_UNAVAILABLE = 1;

    public static class CryptoObject {
    }

    public static class AuthenticationResult {
    }

    public static abstract class AuthenticationCallback {

        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        public void onAuthenticationFailed() {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }
    }

    FaceManager() {
    }

    /**
     * Fixed false here; the Huawei API reports the device's real hardware.
     */
    public boolean isHardwareDetected() {
        return false;
    }

    public boolean hasEnrolledTemplates() {
        return false;
    }

    /**
     * Ignores crypto, flags and cancellation; the Huawei API scans a face.
     */
    public void authenticate(CryptoObject crypto, CancellationSignal cancel, int flags,
            final AuthenticationCallback callback, Handler handler) {
        (handler != null ? handler : new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuthenticationError(FACE_ERROR_HW_UNAVAILABLE, "face hardware is not available");
            }
        });
    }
}
