/*
 * Static helpers that read screen size in pixels, device name, OS release, package name and a
 * coarse network class from Android. None keep state; each call reads the values again.
 */
package com.tencent.rtcengine.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device facts for camera focus mapping and reports.
 */
public class RTCDeviceUtils {
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static String getDeviceName() {
        // Joined with one space, so manufacturer "X" and model "Y" give "X Y".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 0 no network, 1 Wi-Fi, 2 mobile, 3 other. */
    public static int getNetWorkClass(Context context) {
        // A null context returns 0, the same code as no network, so a caller cannot tell the two
        // apart.
        if (context == null) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // An active network that is not connected yet also counts as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any connected type that is neither Wi-Fi nor mobile, such as Ethernet, falls into class
        // 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public static String getAppPackageName(Context context) {
        // A null context gives an empty string instead of a NullPointerException.
        return context == null ? "" : context.getPackageName();
    }
}
