package com.lanvenex.remotedevicehelp.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream or socket quietly.
 */
public class CloseUtil {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // already closed or broken: nothing left to release
        }
    }
}
