/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the SDK start-up. The real SDK loads its
 * native renderer and checks the app key here; the stand-in has neither, so there is nothing to do.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
