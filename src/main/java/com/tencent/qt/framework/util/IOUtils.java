package com.tencent.qt.framework.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the framed data of the push channel.
 */
public class IOUtils {

    /**
     * Reads a block that is preceded by its length as a two-byte unsigned word.
     *
     * @param bigEndian true when the length is in network byte order
     * @return the block, or null when the stream ends before the length
     */
    public static byte[] readWLenData(InputStream in, boolean bigEndian) throws IOException {
        int b1 = in.read();
        int b2 = in.read();
        if (b1 < 0 || b2 < 0) {
            return null;
        }
        int len = bigEndian ? (b1 << 8) | b2 : (b2 << 8) | b1;
        byte[] data = new byte[len];
        int read = 0;
        while (read < len) {
            int n = in.read(data, read, len - read);
            if (n < 0) {
                throw new EOFException("need " + len + " bytes, got " + read);
            }
            read += n;
        }
        return data;
    }
}
