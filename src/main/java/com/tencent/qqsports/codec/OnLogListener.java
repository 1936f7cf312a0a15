package com.tencent.qqsports.codec;

/**
 * Log output that the host app hands to the codec tag SDK (CodecTagSdkMgr.logListener).
 */
public interface OnLogListener {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
