/*
 * Static reads of this device's network state. Each method asks the system service or
 * NetworkInterface directly, without caching. It falls back to false or "" when the context, the
 * service or the information is missing, or when reading throws.
 */
package com.lanvenex.aiagent.base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts of this device: whether a network is up, its IPv4 address and the Wi-Fi and
 * Ethernet MAC addresses.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        // A null context means no network, rather than an exception.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The first non-loopback IPv4 address, or "" when there is none. */
    public static String getIpAddress() {
        try {
            // Interfaces are scanned in enumeration order, and IPv6 addresses are skipped. A null
            // enumeration makes Collections.list throw, which lands in the catch below.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface can be read: no address
        }
        // Reached when no interface is up with a non-loopback IPv4 address, or when reading
        // failed.
        return "";
    }

    public static String getWifiMacAddress(Context context) {
        try {
            // A null context throws here and is caught, giving "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The MAC address of eth0, as aa:bb:cc:dd:ee:ff, or "" when there is none. */
    public static String getEthMacAddress() {
        try {
            // Only the interface named eth0 is read; other wired interfaces are not looked at.
            NetworkInterface eth = NetworkInterface.getByName("eth0");
            byte[] mac = eth == null ? null : eth.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) sb.append(':');
                // Formatting a negative byte with %x adds 256, so -1 prints as ff; each byte is
                // two digits, joined by colons.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The SSID of the joined Wi-Fi network without its quotes, or "". */
    public static String getWifiSsid(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // The system's unknown-SSID placeholder is treated the same as no SSID.
            if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
                return "";
            }
            // Every quote is removed, including any inside the name; the quoted name Home comes
            // back as Home.
            return ssid.replace("\"", "");
        } catch (RuntimeException e) {
            return "";
        }
    }
}
