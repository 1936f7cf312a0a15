package com.tencent.base;

import com.tencent.ilive.opensdk.loginterface.SimpleLogInterface;

/**
 * The media libraries' logger: the same one as com.tencent.ilive.opensdk.utils.LogUtils holds.
 */
public class LogUtils {
    private LogUtils() {
    }

    public static SimpleLogInterface getLogger() {
        return com.tencent.ilive.opensdk.utils.LogUtils.getLogger();
    }

    public static void setLogger(SimpleLogInterface logger) {
        com.tencent.ilive.opensdk.utils.LogUtils.setLogger(logger);
    }
}
