/*
 * Wraps a byte array and reports the wrapper's length as that array's length.
 */
package com.lanvenex.aiagent.base.data;

public class SimpleByteArray implements ByteArray {
    private byte[] bytes;

    @Override
    public int length() {
        return bytes.length;
    }
}
