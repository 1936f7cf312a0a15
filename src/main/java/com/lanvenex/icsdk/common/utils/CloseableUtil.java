package com.lanvenex.icsdk.common.utils;

import com.lanvenex.icsdk.common.ICLog;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream, logging a failure under the caller's tag.
 */
public class CloseableUtil {

    public static void close(Closeable closeable, String tag) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            ICLog.error(tag, "close failed: " + e.getMessage());
        }
    }
}
