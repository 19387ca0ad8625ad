/*
 * Stand-in for the Baidu location SDK (com.baidu.location): the location client. A position is
 * a device's (GPS, cell and Wi-Fi) and Baidu's server's, neither of which is here, so the client
 * gives a fix only where the setting provides one:
 *
 *   -Dbaidu.location=LAT,LON[,ADDRESS]   e.g. -Dbaidu.location=31.38,120.98,Some Road 1
 *
 * LAT and LON are taken to be in the coordinate type the app asks for (setCoorType); ADDRESS, if
 * given, is what getAddrStr() returns. Without the setting the listeners are never called, as on a
 * device that gets no fix. With it, start() and requestLocation() (while started) deliver one fix
 * to the registered listeners on the main thread, after the call returns; a scan span of 1000 ms
 * or more repeats it every span until stop(). The setting is read at each delivery.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** The name of the setting that gives the fix. */
    public static final String FIX_PROPERTY = "baidu.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable delivery = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readFix();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(delivery);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(delivery);
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(delivery);
        handler.post(delivery);
        return 0;
    }

    private static BDLocation readFix() {
        String setting = System.getProperty(FIX_PROPERTY);
        if (setting == null) {
            return null;
        }
        String[] parts = setting.split(",", 3);
        try {
            BDLocation location = new BDLocation();
            location.latitude = Double.parseDouble(parts[0].trim());
            location.longitude = Double.parseDouble(parts[1].trim());
            location.locType = 61; // a GPS fix
            if (parts.length > 2) {
                location.addrStr = parts[2].trim();
            }
            return location;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
