package com.tencent.utils;

import android.content.Context;

import com.tencent.network.NetWorkReceiver;
import com.tencent.qqsports.common.NetworkChangeReceiver;

/**
 * The network type for the media libraries, in their codes (100 none, 101 wifi, 102 mobile), from
 * the app's NetworkChangeReceiver.
 */
public class NetWorkUtil {
    public static final int NETWORK_NONE = 100;
    public static final int NETWORK_WIFI = 101;
    public static final int NETWORK_MOBILE = 102;

    private NetWorkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkChangeReceiver.isNetworkAvailable();
    }

    public static int getNetWorkType(Context context) {
        if (NetworkChangeReceiver.isWifiNetwork()) {
            return NETWORK_WIFI;
        }
        return NetworkChangeReceiver.isMobileNetwork() ? NETWORK_MOBILE : NETWORK_NONE;
    }

    /**
     * The callback hears the new type on each change, in the background too.
     */
    public static void addNetWorkChangeCallback(final NetWorkReceiver.OnNetworkCallback callback) {
        if (callback != null) {
            NetworkChangeReceiver.getInstance().addBgFgNetChangeListener(
                    (oldStatus, newStatus, oldSubType, newSubType) -> callback.handleNetwork(getNetWorkType(null)));
        }
    }
}
