/*
 * Forwards log output from the TVK player SDK to Loger. Info, warning and error output is muted
 * once the app has stayed in the background for 15 seconds, while verbose and debug lines always
 * pass through. The mute flag, the info-log switch and the pending timer are static, so every
 * instance shares them. Each constructor call registers another Foreground listener that arms the
 * timer on background, and cancels it and clears the flag on foreground.
 */
package com.tencent.qqsports.player;

import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

/**
 * Description:
 * player sdk日志 listener
 *
 */

public class TVKSDKLogListener implements TVKSDKMgr.OnLogListener {

    private static final String TAG = "TVKSDKLog";

    /**
     * Shared by all instances; each constructor call overwrites it, and it gates only i().
     */
    private static boolean isPrintInfoLog = true;

    // 防止持续地写日志
    private static final long STOP_WRITE_LOG_TIME_GAP = 15 * 1000; // 15秒
    private static boolean isDisableBgWriteLog = false;
    private static Runnable mDisableBgWriateAct;

    public static void setPrintInfoLog(boolean isPrintInfoLog) {
        TVKSDKLogListener.isPrintInfoLog = isPrintInfoLog;
    }

    public TVKSDKLogListener(boolean isPrintInfoLog) {
        setPrintInfoLog(isPrintInfoLog);
        Loger.w(TAG, "isPrintInfoLog : " + isPrintInfoLog);
        Foreground.getInstance().addListener(new Foreground.ForegroundListener() {
            @Override
            public void onBecameForeground() {
                cancelDisableBgWriteLog();
                isDisableBgWriteLog = false;
            }

            @Override
            public void onBecameBackground() {
                delayDisableBgWriteLog();
            }
        });
    }

    /**
     * Creates the runnable once and reuses it. If it already exists, any pending post is removed
     * first, so a second background event restarts the 15 second delay instead of queuing two.
     */
    private void delayDisableBgWriteLog() {
        if (mDisableBgWriateAct == null) {
            mDisableBgWriateAct = () -> {
                Loger.i(TAG, "disable bg write log now!");
                isDisableBgWriteLog = true;
            };
        } else {
            cancelDisableBgWriteLog();
        }
        UiThreadUtil.postDelay(mDisableBgWriateAct, STOP_WRITE_LOG_TIME_GAP);
    }

    private void cancelDisableBgWriteLog() {
        if (mDisableBgWriateAct != null) {
            UiThreadUtil.removeRunnable(mDisableBgWriateAct);
        }
    }

    /**
     * Every level returns 0 whether or not anything is logged.
     */
    @Override
    public int v(String tag, String msg) {
        Loger.v(tag, msg);
        return 0;
    }

    @Override
    public int d(String tag, String msg) {
        Loger.d(tag, msg);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        if (isPrintInfoLog && canPrintLog()) {
            Loger.i(tag, msg);
        }
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        if (canPrintLog()) {
            Loger.w(tag, msg);
        }
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        if (canPrintLog()) {
            Loger.e(tag, msg);
        }
        return 0;
    }

    private String getLogMsg(String tag, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("=").append(tag).append("= ").append(msg);
        return sb.toString();

    }

    /**
     * 前台或后台写日志未被禁用时可写日志
     */
    private boolean canPrintLog() {
        // Logging stays allowed while the app is in the foreground, even if the listener has not
        // yet cleared the flag.
        return !isDisableBgWriteLog || Foreground.getInstance().isForeground();
    }
}
