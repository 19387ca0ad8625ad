/*
 * Returns the first non-loopback IPv4 address found while walking the device's network interfaces
 * and their addresses in enumeration order.
 */
package com.bririvio.main.tools;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备网络信息
 */
public class AESUtilsCC {

    /**
     * 本机的 IPv4 地址（非回环），没有网络时为空串
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface has a non-loopback IPv4 address, as on an IPv6-only device, or
        // when enumeration threw.
        return "";
    }
}
