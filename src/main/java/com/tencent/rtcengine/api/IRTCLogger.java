package com.tencent.rtcengine.api;

/**
 * Receives the engine's log lines; level uses android.util.Log's priorities.
 */
public interface IRTCLogger {
    void onLog(int level, String module, String content);
}
