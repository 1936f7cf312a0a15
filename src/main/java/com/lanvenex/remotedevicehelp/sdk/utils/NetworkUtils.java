/*
 * Network checks for the device search. The active network is read through ConnectivityManager on
 * every call, and address lookups are handed to the base library's NetworkUtils.
 */
package com.lanvenex.remotedevicehelp.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network facts for the LAN device search: the connection type and this device's IPv4 address.
 */
public class NetworkUtils {

    public static String getIpAddress() {
        // Delegates to the base library: the first non-loopback IPv4 address, or "".
        return com.lanvenex.aiagent.base.net.NetworkUtils.getIpAddress();
    }

    public static String getLocalIpAddress(Context context) {
        // The context is ignored; the result is the same as getIpAddress.
        return getIpAddress();
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isEthernetConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_ETHERNET);
    }

    /** The active network's type name ("WIFI", "MOBILE", "ETHERNET"), or "NONE". */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A present but unconnected network also reports "NONE"; otherwise the name comes from
        // NetworkInfo itself.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    private static boolean isConnected(Context context, int type) {
        NetworkInfo info = activeNetwork(context);
        // True only when the active network is connected and is of the given type, so WiFi plus an
        // unused Ethernet cable checks Wi-Fi only.
        return info != null && info.isConnected() && info.getType() == type;
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context yields no network, so each caller answers false or "NONE".
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
