package com.tencent.qqsports.tvproj.projection.sdk.net;

/**
 * One reading of the phone's network: its APN, the Wi-Fi names, or the operator and radio type.
 */
public class NetInfo {
    public APN apn = APN.UN_DETECT;
    public String ssid;
    public String bssid;
    public boolean isWap;
    public String networkOperator;
    public int networkType;
}
