/*
 * Network queries. One reports whether the active connection is Wi-Fi. The other returns the first
 * non-loopback address of the requested IP family, found by walking every interface's addresses in
 * enumeration order. Both swallow exceptions and fall back to false or the empty string.
 */
package com.tencent.eventcon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 网络相关
 */
public class NetworkUtil2 {

    /**
     * wifi是否已连接
     * @param context context
     * @return true/false
     */
    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // Only the active network counts. No active network yields false.
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取ip
     * @param useIPv4  true=返回ipv4, false=返回ipv6
     * @return ip
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface niff : interfaces) {
                List<InetAddress> addrs = Collections.list(niff.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String address = addr.getHostAddress();
                        // The family is decided from the text: IPv6 addresses always contain a
                        // colon and IPv4 addresses never do.
                        boolean isIPv4 = address.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4) {
                                return address;
                            }
                        } else {
                            if (!isIPv4) {
                                // For example "fe80::1%wlan0" becomes "FE80::1". An address
                                // without a zone is only upper-cased.
                                int delim = address.indexOf('%'); // 去掉ipv6地址的zone后缀
                                return delim<0 ? address.toUpperCase() : address.substring(0,delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no address of the requested family exists or enumeration fails.
        return "";
    }

}
