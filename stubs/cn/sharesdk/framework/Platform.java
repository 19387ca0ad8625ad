/*
 * Stand-in for ShareSDK (cn.sharesdk.framework): a third-party sign-in platform (WeChat, QQ).
 * Sign-in needs the platform's client app and servers, which are not here: showUser answers the
 * listener, on the main thread, with onError, as on a device without the client, and no account
 * is ever authorized.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR,
                            new IllegalStateException(name + " client is not installed"));
                }
            }
        });
    }

    public void removeAccount() {
        db.clear();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }
}
