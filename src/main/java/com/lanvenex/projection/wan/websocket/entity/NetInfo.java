package com.lanvenex.projection.wan.websocket.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 设备网络信息
 */
public class NetInfo {

    /**
     * 有线mac地址
     */
    @SerializedName("wire_mac")
    public String wireMac;

    /**
     * 无线mac地址
     */
    @SerializedName("wireless_mac")
    public String wirelessMac;

    /**
     * wifi mac地址
     */
    @SerializedName("wifi_mac")
    public String wifiMac;
}
