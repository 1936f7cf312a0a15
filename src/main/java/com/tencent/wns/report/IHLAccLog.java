package com.tencent.wns.report;

/**
 * The log that the access-report code (HLAccLog) writes to once the host installs one; each level
 * returns what the log returns (HLAccLogImpl returns 0).
 */
public interface IHLAccLog {
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, Throwable tr);

    int w(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);
}
