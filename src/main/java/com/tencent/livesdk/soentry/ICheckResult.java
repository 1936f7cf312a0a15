package com.tencent.livesdk.soentry;

/** Progress and result of the native-library check. */
public interface ICheckResult {
    void progress(String url, int percent);

    void result(boolean success, String msg);
}
