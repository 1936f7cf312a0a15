/*
 * Call fpsCount once per frame: it counts frames, and once at least a second has passed since the
 * window began, it stores that window's rate and starts a new window.
 */
package com.tencent.rtcengine.core.trtc.video.videosource.camera;

import android.os.SystemClock;

/**
 * Counts frames and gives the rate of the last full second.
 */
public class RTCCameraFpsCounter {
    private long mWindowStartMs = -1;
    private int mCount;
    private volatile int mLastFps;

    public synchronized void fpsCount() {
        long now = SystemClock.elapsedRealtime();
        if (mWindowStartMs < 0) {
            mWindowStartMs = now;
        }
        mCount++;
        if (now - mWindowStartMs >= 1000) {
            // For example, 31 frames over 1033 ms gives 31 * 1000 / 1033 = 30, because integer
            // division truncates.
            mLastFps = (int) (mCount * 1000L / (now - mWindowStartMs));
            mCount = 0;
            mWindowStartMs = now;
        }
    }

    /**
     * Returns 0 until the first full window closes.
     */
    public int getLastFps() {
        return mLastFps;
    }
}
