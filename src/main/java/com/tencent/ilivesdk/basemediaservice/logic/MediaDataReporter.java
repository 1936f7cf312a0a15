package com.tencent.ilivesdk.basemediaservice.logic;

import android.os.Process;
import android.os.SystemClock;

import com.tencent.falco.base.libapi.log.LiveLogger;

/**
 * Media quality reports: real-time (RTR) events such as stalls and reconnects, and the process CPU
 * share while media info is being captured.
 */
public class MediaDataReporter {
    private static final String TAG = "MediaDataReporter";
    private long mCaptureStartRealtime = -1;
    private long mCaptureStartCpuMs;
    private int mRtrCount;

    public void reportRTR(String event, String desc) {
        mRtrCount++;
        LiveLogger.onlineLogImmediately().i("媒体实时上报", TAG, "rtr#" + mRtrCount + " " + event + ": " + desc);
    }

    public void startMediaInfoCapture() {
        mCaptureStartRealtime = SystemClock.elapsedRealtime();
        mCaptureStartCpuMs = Process.getElapsedCpuTime();
    }

    public void cancelMediaInfoCapture() {
        mCaptureStartRealtime = -1;
    }

    /** Logs the CPU share (percent of one core) used since capture started; nothing without one. */
    public void reportAVCpuInfo() {
        if (mCaptureStartRealtime < 0) {
            return;
        }
        long wall = SystemClock.elapsedRealtime() - mCaptureStartRealtime;
        long cpu = Process.getElapsedCpuTime() - mCaptureStartCpuMs;
        long percent = wall <= 0 ? 0 : cpu * 100 / wall;
        LiveLogger.onlineLogImmediately().i("媒体CPU上报", TAG, "cpu " + percent + "% over " + wall + "ms");
    }
}
