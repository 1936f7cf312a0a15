/*
 * Holds the listener that results go to and a volatile running flag, set by start and cleared by
 * stop, that subclass loops poll.
 */
package com.lanvenex.remotedevicehelp.sdk.core.device.scan;

public class BaseScanTask {
    protected IScanListener mListener;
    protected volatile boolean isRunning = false;

    protected BaseScanTask(IScanListener listener) {
        mListener = listener;
    }

    protected void start() {
        isRunning = true;
    }

    protected void stop() {
        isRunning = false;
    }
}
