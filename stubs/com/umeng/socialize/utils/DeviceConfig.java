/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.utils): the context the SDK was set up
 * with; UMShareAPI.get sets it.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {

    public static Context context;
}
