/*
 * Told whether the network is now available and whether it is Wi-Fi.
 */
package com.tencent.falco.base.libapi.network;

public interface OnNetworkListener {
    void onNetWorkChange(boolean isAvailable, boolean isWifi);
}
