package com.tencent.ilivesdk.messageservice.util;

import java.io.IOException;

/** Reads big-endian numbers and byte runs from a packed push payload. */
public class InBuffer {
    private final byte[] data;
    private int pos;

    public InBuffer(byte[] data) {
        this.data = data;
    }

    private void need(int n) throws IOException {
        if (pos + n > data.length) {
            throw new IOException("buffer underflow at " + pos + " needing " + n);
        }
    }

    public byte readByte() throws IOException {
        need(1);
        return data[pos++];
    }

    public int readShort() throws IOException {
        need(2);
        int v = ((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff);
        pos += 2;
        return v;
    }

    /** An unsigned 32-bit value. */
    public long readInt() throws IOException {
        need(4);
        long v = ((long) (data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8)
                | (data[pos + 3] & 0xff);
        pos += 4;
        return v;
    }

    public void readBuffer(byte[] out) throws IOException {
        need(out.length);
        System.arraycopy(data, pos, out, 0, out.length);
        pos += out.length;
    }
}
