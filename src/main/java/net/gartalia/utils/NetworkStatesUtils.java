/*
 * Returns the first non-loopback IPv4 address found across the device's network interfaces, or
 * null when none is found or enumeration fails.
 */
package net.gartalia.utils;

import android.app.Activity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态工具
 */
public class NetworkStatesUtils {

    /**
     * 本机当前的 IPv4 地址（非回环），没有网络时为 null
     */
    public static String getIPAddress(Activity activity) {
        try {
            // The result follows interface enumeration order, so with several active networks the
            // first match wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte raw address means IPv4. IPv6 entries have 16 bytes and are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
