/*
 * Polls the device-wide received byte count about once a second on the UI thread and sends a
 * formatted speed text to a listener. startPollSpeed resets the baseline, cancels any pending run
 * and then runs at once. Each run posts itself again after 1000 ms while a listener is set, and
 * stopPollSpeed cancels the chain. The first sample after a start always reports the default text,
 * because no baseline exists yet.
 */
package com.tencent.qqsports.player.module.coverlayer;

import android.net.TrafficStats;
import android.text.TextUtils;

import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

public class NetSpeedHelper {
    private static final String TAG = "NetSpeedHelper";

    private static final long BYTE_PER_KB = 1024;
    /**
     * Upper bound of 100 MB per interval. A larger delta, or a negative one such as after a
     * counter reset, is reported as the default text.
     */
    private static final long MAX_SPEED_SIZE = BYTE_PER_KB * BYTE_PER_KB * 100;
    private static final String KB_SPEED = "KB/s";
    private static final String MB_SPEED = "MB/s";
    private static final String DEF_SPEED_STR = 0 + "." + 0 + KB_SPEED;

    private long lastReadBytes;
    private ISpeedListener mSpeedListener;
    private Runnable mSpeedRunnable;

    public interface ISpeedListener {
        void onUpdateSpeedTxt(CharSequence txt);
    }

    public NetSpeedHelper(ISpeedListener l) {
        mSpeedListener = l;
    }

    public void startPollSpeed() {
        // Zero means "no baseline", so the first sample only records the counter.
        lastReadBytes = 0;
        if (mSpeedRunnable == null) {
            mSpeedRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mSpeedListener != null) {
                        String speed = computeNetworkSpeed();
                        notifySpeedUpdate(speed);
                        UiThreadUtil.postDelay(this, 1000L);
                    }
                }
            };
        }
        // Cancelling before the immediate run keeps two self-posting chains from running side by
        // side when start is called twice.
        stopPollSpeed();
        mSpeedRunnable.run();
    }

    public void stopPollSpeed() {
        if (mSpeedRunnable != null) {
            UiThreadUtil.removeRunnable(mSpeedRunnable);
        }
    }

    /**
     * Lets callers tell when the reported speed is the zero default.
     */
    public boolean isDefSpeedTxt(CharSequence txt) {
        return TextUtils.equals(txt, DEF_SPEED_STR);
    }

    /**
     * 统计1s内的实时网速，KB
     */
    private String computeNetworkSpeed() {
        long curReadBytes = TrafficStats.getTotalRxBytes();
        String speedStr = DEF_SPEED_STR;
        // A baseline of zero or less gives the default text. An unsupported counter (TrafficStats
        // returns -1) therefore always reports the default.
        if (lastReadBytes > 0) {
            long readBytesIn1Sec = curReadBytes - lastReadBytes;
            if (readBytesIn1Sec >= 0 && readBytesIn1Sec < MAX_SPEED_SIZE) {
                // Examples: 2,621,440 bytes gives 2560 KB, which is divided again into "2MB/s"
                // with the fraction dropped. 512 bytes gives 10*512/1024 = 5, so "0.5KB/s". 50
                // bytes gives 0 and keeps the default.
                if (readBytesIn1Sec >= BYTE_PER_KB) {
                    int curSpeed = (int) (readBytesIn1Sec / BYTE_PER_KB);
                    if (curSpeed >= BYTE_PER_KB) {
                        curSpeed /= BYTE_PER_KB;
                        speedStr = curSpeed + MB_SPEED;
                    } else {
                        speedStr = curSpeed + KB_SPEED;
                    }
                } else {
                    int curSpeed = (int) (10 * readBytesIn1Sec / BYTE_PER_KB);
                    if (curSpeed > 0) {
                        speedStr = 0 + "." + curSpeed + KB_SPEED;
                    }
                }
            }
            Loger.d(TAG, "readBytesIn1Sec: " + readBytesIn1Sec + ", speed: " + speedStr);
        }
        // Stored even when the delta was rejected, so the next sample measures from this reading.
        lastReadBytes = curReadBytes;
        return speedStr;
    }

    private void notifySpeedUpdate(CharSequence speedStr) {
        if (mSpeedListener != null) {
            mSpeedListener.onUpdateSpeedTxt(speedStr);
        }
    }
}
