/*
 * Remembers the last connected device separately for each Wi-Fi network. init must run first to
 * supply SharedPreferences and WifiManager; until then getLastConnectedDevice returns null and
 * saveLastConnectedDevice does nothing. Both methods build the same key from the current network's
 * SSID and BSSID, so a device saved on one network is found again only on that network.
 */
package com.lanvenex.remotedevicehelp.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;

import java.util.List;

public class ConnectManager {


    //当前用户已连接的设备信息，存入Preference中
    private static final String PREF_LAST_CONNECT_DEVICE = "pref_last_connected_device";
    

    private SharedPreferences sharedPreferences;
    private WifiManager wifiManager;
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ConnectManager mInstance;
    private ConnectManager() {

    }

    /**
     * 获取 ConnectManager
     *
     * @return ConnectManager
     */
    public static ConnectManager getInstance() {

        if (mInstance == null) {
            synchronized (ConnectManager.class) {
                if (mInstance == null) {
                    mInstance = new ConnectManager();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        if (context != null) {
            // The constant names the preferences file, and each key inside that file is a router
            // key from getRouterKey.
            sharedPreferences = context.getSharedPreferences(PREF_LAST_CONNECT_DEVICE, Context.MODE_PRIVATE);
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
    }


    /**
     * 获取上一次连接的设备信息
     */
    public DeviceInfo getLastConnectedDevice() {
        if (sharedPreferences != null) {
            String routerKey = getRouterKey();
            String deviceInfo = sharedPreferences.getString(routerKey, "");
            if (!TextUtils.isEmpty(deviceInfo)) {
                // Parses the "ip_port" form written by saveLastConnectedDevice, where index 0 is
                // the address and index 1 is the port. The returned DeviceInfo carries source 2.
                String[] split = deviceInfo.split("_");
                DeviceInfo deviceInfo1 = new DeviceInfo();
                deviceInfo1.ipAddr = split[0];
                deviceInfo1.port= Integer.parseInt(split[1]);
                deviceInfo1.source= 2;
                return deviceInfo1;
            }
        }
        return null;
    }

    /**
     * 存储已连接设备的信息
     */
    public void saveLastConnectedDevice(DeviceInfo deviceInfo) {
        // For port 6095 the value looks like "<ip>_6095". It replaces any earlier value under the
        // same router key, and apply writes it in the background.
        if (sharedPreferences != null) {
            String routerKey = getRouterKey();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(deviceInfo.ipAddr);
            stringBuilder.append("_");
            stringBuilder.append(deviceInfo.port);

            ICLog.info("ConnectManager", "setLastConnectedDevice router: " + routerKey + ", device: " + stringBuilder.toString());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(routerKey, stringBuilder.toString());
            editor.apply();
        }
    }

    /**
     * Builds the key as "ssid_mac". When Wi-Fi is off, the lookup throws, or the scan or
     * connection info is missing, the key is "unknown_00:00:00:00:00:00", so all these cases share
     * one entry. The MAC part is filled in only when the connected BSSID also appears in the scan
     * results.
     */
    private String getRouterKey() {
        String routerSsid = "unknown";
        String routerMac = "00:00:00:00:00:00";
        boolean wifiEnabled = wifiManager != null && wifiManager.isWifiEnabled();
        if (wifiEnabled) {
            List<ScanResult> scanResults = null;
            WifiInfo connectionInfo = null;
            try {
                scanResults = wifiManager.getScanResults();
                connectionInfo = wifiManager.getConnectionInfo();
            } catch (Exception e) {
                ICLog.error("ConnectManager","getWifiRouterSSIDAndMac fail: " + e.getMessage());
            }

            if (scanResults != null && connectionInfo != null) {
                if (connectionInfo.getSSID() != null) {
                    // Android reports the SSID wrapped in double quotes; removing them gives the
                    // bare network name in the key.
                    routerSsid = connectionInfo.getSSID().replace("\"", "").replace("\"", "");
                }

                String bssid = connectionInfo.getBSSID();
                for (int i = 0; i < scanResults.size(); i++) {
                    ScanResult sr = scanResults.get(i);
                    if (bssid != null && bssid.equals(sr.BSSID)) {
                        routerMac = sr.BSSID;
                        break;
                    }
                }
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(routerSsid);
        stringBuilder.append("_");
        stringBuilder.append(routerMac);
        return stringBuilder.toString();
    }

}
