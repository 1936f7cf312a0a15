/*
 * Reads the current wifi signal strength from WifiManager as a coarse level.
 */
package com.tencent.base.os.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.base.Global;

/**
 * The wifi connection's signal.
 */
public class WifiDash {
    private WifiDash() {
    }

    /**
     * The signal level 0-4 of the wifi connection, -1 when unknown.
     */
    public static int getSignalLevel() {
        Context context = Global.getContext();
        WifiManager wm = context != null ? (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) : null;
        WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
        // calculateSignalLevel with 5 levels maps the RSSI to 0 through 4; no context, manager or
        // connection info gives -1.
        return info != null ? WifiManager.calculateSignalLevel(info.getRssi(), 5) : -1;
    }
}
