/*
 * Formats byte arrays as lower-case hexadecimal text.
 */
package com.tencent.qt.framework.util;

public class StringUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex of the bytes, two digits each.
     */
    public static String bytesToHexes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // >> sign-extends the byte and & 0xF drops the copied sign bits, so byte -1 gives
            // "ff".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
