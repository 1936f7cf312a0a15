/*
 * Lazily created single instance that fronts one NetworkStatus: init passes the context on,
 * listener add and remove pass through, and each getter returns the matching NetworkStatus value.
 * isWifi is derived from getNetworkType.
 */
package com.lanvenex.icsdk.common.status;

import android.content.Context;

/**
 * 网络类，单例模式，保证在应用程序运行期间只有一个NetworkEngine实例。
 */
public class NetworkEngine implements INetStatus {

    /**
     * volatile makes double-checked locking safe: other threads see the instance only after it is
     * fully built.
     */
    private volatile static NetworkEngine instance;

    private NetworkStatus networkStatus;

    private NetworkEngine() {
        networkStatus = new NetworkStatus();
    }

    public static NetworkEngine getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads from each creating one.
        if (null == instance) {
            synchronized (NetworkEngine.class) {
                if (null == instance) {
                    instance = new NetworkEngine();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        networkStatus.initialize(context);
    }

    public void addNetworkChangeListener(NetworkChangeListener listener) {
        networkStatus.addListener(listener);
    }

    public void removeNetworkChangeListener(NetworkChangeListener listener) {
        networkStatus.removeListener(listener);
    }

    public String getWifiMacAddress() {
        return networkStatus.getLocalAddress();
    }

    public String getEthMacAddress() {
        return networkStatus.getAltAddress();
    }

    public String getIpAddress() {
        return networkStatus.getConnectedBssid();
    }

    public NetworkType getNetworkType() {
        return networkStatus.getNetworkType();
    }

    /**
     * True only for exactly WIFI; every other type, DISCONNECT included, gives false.
     */
    public boolean isWifi() {
        return getNetworkType() == NetworkType.WIFI;
    }

}
