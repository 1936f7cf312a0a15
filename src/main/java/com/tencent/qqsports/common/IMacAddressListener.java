/*
 * Lets the host decide whether reading the device MAC address is permitted.
 */
package com.tencent.qqsports.common;

public interface IMacAddressListener {
    boolean isAllowedToGetMacAddress();
}
