/*
 * Byte-array helpers: concat joins arrays end to end into one new array, and toLittleEndianBytes
 * turns an int into its four bytes, lowest byte first.
 */
package com.lanvenex.remotedevicehelp.sdk.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtils {

    /**
     * 字节拼接
     */
    public static byte[] concat(byte[]... arrays) {
        int length = 0;
        for (int i = 0; i < arrays.length; i++) {
            length += arrays[i].length;
        }
        byte[] b = new byte[length];
        int current = 0;
        for (int i = 0; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, b, current, arrays[i].length);
            current += arrays[i].length;
        }
        return b;
    }

    public static final byte[] toLittleEndianBytes(int value) {
        // Integer.SIZE / Byte.SIZE is 4; for example the value 1 becomes {1, 0, 0, 0}.
        return ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

}
