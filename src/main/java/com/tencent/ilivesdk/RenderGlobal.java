/*
 * Static pass-throughs that hand a log listener and a log print level straight to LogUtils.
 */
package com.tencent.ilivesdk;

import com.tencent.ilivesdk.utils.LogUtils;

public class RenderGlobal {
    public static void setOnLogListener(LogUtils.OnLogListener onLogListener){
        LogUtils.setOnLogListener(onLogListener);
    }

    public static void setLogPrintLevel(int logPrintLevel){
        LogUtils.setLogPrintLevel(logPrintLevel);
    }
}
