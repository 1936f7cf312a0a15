/*
 * Package-private data holder for a snapshot of device network state: MAC addresses, IP,
 * connection type, airplane-mode, SIM and Wi-Fi flags, plus nested active Wi-Fi and proxy details.
 * It has no accessors, so code in the same package reads and writes the fields directly. toString
 * gives one readable line for logging, nesting the Wi-Fi and proxy strings.
 */
package com.lanvenex.icsdk.common.status;

/**
 * NetInfo 是一个辅助类
 * 这个类的目的是收集和管理与网络连接相关的信息
 */
class NetInfo {

    /**
     * MAC strings start empty rather than null, while ipAddress starts null and prints as 'null'.
     */
    String wifiMacAddress = "";

    String ethMacAddress = "";

    String ipAddress;

    /**
     * Starts as DISCONNECT until something sets the actual type.
     */
    NetworkType networkType = NetworkType.DISCONNECT;

    boolean airModeOn;

    boolean hasSimCard;

    boolean wifiEnabled;

    /**
     * Both nested objects stay null until assigned, and toString then prints null for them.
     */
    ActiveProxy activeProxy;

    ActiveWifi activeWifi;

    @Override
    public String toString() {
        return "NetInfo{" +
                "mWifiMacAddress='" + wifiMacAddress + '\'' +
                ", mEthMacAddress='" + ethMacAddress + '\'' +
                ", mIpAddress='" + ipAddress + '\'' +
                ", mNetworkType=" + networkType +
                ", mIsAirModeOn=" + airModeOn +
                ", mHasSimCard=" + hasSimCard +
                ", mIsWifiEnabled=" + wifiEnabled +
                ", mActiveWifi=" + activeWifi +
                ", mActiveProxy=" + activeProxy +
                '}';
    }

    /**
     * Details of the current Wi-Fi link; string fields start empty, and numeric ones start at 0
     * until filled.
     */
    static class ActiveWifi {

        String macAddress = "";

        String ipAddress = "";

        String wifiSsid = "";

        String bssid = "";

        int networkId;

        /**
         * toString prints this value with an Mbps suffix, e.g. 72 shows as 72Mbps.
         */
        int linkSpeed;

        int rssi;

        String netMask = "";

        String gateWay = "";
        String serverAddress = "";

        String dns1 = "";

        String dns2 = "";

        @Override
        public String toString() {
            return "ActiveWifi{" +
                    "mMacAddress='" + macAddress + '\'' +
                    ", mIpAddress='" + ipAddress + '\'' +
                    ", mWifiSsid='" + wifiSsid + '\'' +
                    ", mBSSID='" + bssid + '\'' +
                    ", mNetworkId=" + networkId +
                    ", mLinkSpeed=" + linkSpeed +
                    "Mbps, mRssi=" + rssi +
                    ", mNetMask=" + netMask +
                    ", mGateWay=" + gateWay +
                    ", mServerAddress=" + serverAddress +
                    ", mDns1=" + dns1 +
                    ", mDns2=" + dns2 +
                    '}';
        }
    }

    /**
     * Proxy host and port, both kept as strings and null until set.
     */
    static class ActiveProxy {
        String proxyHost;

        String proxyPort;

        @Override
        public String toString() {
            return "ActiveProxy{" +
                    "mProxyHost='" + proxyHost + '\'' +
                    ", mProxyPort='" + proxyPort + '\'' +
                    '}';
        }
    }
}
