package com.lanvenex.icsdk.common;

/**
 * Receives the projection SDK's log lines (ICLog forwards to it); the returned value is ignored.
 */
public interface OnLogListener {
    int v(String tag, String msg);

    int d(String tag, String msg);

    int i(String tag, String msg);

    int w(String tag, String msg);

    int e(String tag, String msg);
}
