/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize): the share entry point. get() keeps
 * the context it is given as DeviceConfig.context. No share is ever in progress (see
 * ShareAction), so activity results carry nothing for it.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        DeviceConfig.context = context;
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
