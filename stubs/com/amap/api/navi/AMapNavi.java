/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi): the navigator (one per process). The
 * served navi artifact bundles its own copies of the map and location classes, needs native code
 * and declares a checked exception the app does not catch; navigation itself is a device and
 * server service. This stand-in keeps its mode and listeners and produces no guidance.
 */
package com.amap.api.navi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private int aimlessMode;
    private boolean gpsStarted;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startAimlessMode(int mode) {
        aimlessMode = mode;
    }

    public void stopAimlessMode() {
        aimlessMode = 0;
    }

    public boolean startGPS() {
        gpsStarted = true;
        return true;
    }

    public void destroy() {
        listeners.clear();
        gpsStarted = false;
        synchronized (AMapNavi.class) {
            instance = null;
        }
    }
}
