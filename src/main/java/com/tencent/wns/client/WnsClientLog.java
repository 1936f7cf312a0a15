package com.tencent.wns.client;

import android.os.Environment;

import java.io.File;

/**
 * Where the WNS client keeps its logs: one folder a day (yyyy-MM-dd) under this path, which the
 * developer options copy out when logs are sent.
 */
public final class WnsClientLog {
    private WnsClientLog() {
    }

    public static File getLogFilePath() {
        return new File(Environment.getExternalStorageDirectory(), "tencent/wns/Logs");
    }
}
