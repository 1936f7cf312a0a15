package com.lanvenex.remotedevicehelp.sdk.utils;

/**
 * String helpers of the device scan.
 */
public class StrUtil {

    /** The number in str, or 0 when it is none. */
    public static int toInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
