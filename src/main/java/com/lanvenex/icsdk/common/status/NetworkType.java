package com.lanvenex.icsdk.common.status;

/**
 * The kind of network this device is on.
 */
public enum NetworkType {
    WIFI,
    MOBILE,
    ETHER,
    UNKNOWN,
    DISCONNECT
}
