// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

/** Receives Volley's log lines. */
public interface LogListener {
    int logVerbose(String tag, String text);

    int logDebug(String tag, String text);

    int logInfo(String tag, String text);

    int logVerbose(String tag, String text, Throwable e);

    int logError(String tag, String text);

    int logWarn(String tag, String text, Throwable e);
}
