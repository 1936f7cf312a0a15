package com.tencent.falco.base.downloader.utils;

import android.content.Context;

/** Network state for the downloader; the context of the last check is kept for isWiFi(). */
public final class NetworkUtil {
    private static volatile Context lastContext;

    private NetworkUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            lastContext = context.getApplicationContext();
        }
        return com.tencent.falco.utils.NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isWiFi() {
        return com.tencent.falco.utils.NetworkUtil.isWiFi(lastContext);
    }
}
