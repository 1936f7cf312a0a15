package com.tencent.base.dalvik;

/**
 * Replaces android.util.Log output in LinearAllocCrack.debugOutput. tr is always null there.
 */
public interface IDvmLogger {

    /**
     * notify to output log info
     * @param priority same as android.util.Log
     * @param tag log header name
     * @param msg log body message
     * @param tr throwable
     */
    void dvmDebugOutput(int priority, String tag, String msg, Throwable tr);
}
