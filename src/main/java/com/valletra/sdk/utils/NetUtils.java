/*
 * Finds the device's IPv4 address. It first checks through ConnectivityManager that some network
 * is connected, then walks the network interfaces and returns the first non-loopback IPv4 address
 * on an interface that is up.
 */
package com.valletra.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network helpers.
 */
public final class NetUtils {

    private NetUtils() {
    }

    /**
     * The device's IPv4 address, or null when no network is connected. With a connected network
     * and no other interface up, the loopback address is given.
     */
    public static String getIpAddress(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, giving null.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        String loopback = "127.0.0.1";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        // The first non-loopback IPv4 address wins at once, in the order the
                        // interfaces are listed; IPv6 addresses are skipped.
                        if (!address.isLoopbackAddress()) {
                            return address.getHostAddress();
                        }
                        // A loopback IPv4 address only replaces the fallback, and the search goes
                        // on, so the last one seen is kept.
                        loopback = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            SipLog.d("NetUtils", "getIpAddress " + e.getMessage());
        }
        // Reached when no interface that is up has a non-loopback IPv4 address, or when the
        // enumeration throws.
        return loopback;
    }
}
