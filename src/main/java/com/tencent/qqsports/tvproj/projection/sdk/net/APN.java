package com.tencent.qqsports.tvproj.projection.sdk.net;

/**
 * The kind of network the phone is on, as NetworkUtil detects it: Wi-Fi, an operator's access
 * point (China Mobile CM*, China Unicom UNI*, China Telecom CT*, 3G), LTE, or none.
 */
public enum APN {
    UN_DETECT,
    NO_NETWORK,
    WIFI,
    CMWAP,
    CMNET,
    UNIWAP,
    UNINET,
    WAP3G,
    NET3G,
    CTWAP,
    CTNET,
    LTE,
    UNKNOWN,
    UNKNOW_WAP
}
