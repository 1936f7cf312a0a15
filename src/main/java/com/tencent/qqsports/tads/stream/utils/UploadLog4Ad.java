package com.tencent.qqsports.tads.stream.utils;

import com.tencent.qqsports.tads.common.util.ALog;

/**
 * Log lines of the ad requests that are kept for the uploaded log: written through the ad layer's ALog.
 */
public class UploadLog4Ad {
    private static final UploadLog4Ad INSTANCE = new UploadLog4Ad();

    public static UploadLog4Ad getInstance() {
        return INSTANCE;
    }

    public void i(String tag, String msg) {
        ALog.getInstance().i(tag, msg);
    }
}
