/*
 * Stand-in for the JVerification SDK (cn.jiguang.verifysdk.api): one-tap login with the phone
 * number of the SIM card, which needs the carrier's and Jiguang's servers. Neither is here, so
 * the service is not available: checkVerifyEnable answers false, and loginAuth answers through
 * the listener, on the main thread, with a failure code (not 6000) and no token.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {

    /** The code loginAuth answers with: one-tap login is not available. */
    public static final int CODE_NOT_AVAILABLE = -1;

    private static boolean debugMode;
    private static JVerifyUIConfig uiConfig;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener,
            AuthPageEventListener eventListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_NOT_AVAILABLE, "one-tap login is not available", null);
            }
        });
    }
}
