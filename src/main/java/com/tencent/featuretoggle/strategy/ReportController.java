/*
 * Turns report codes into messages on the HeaderThreadUtil queue, choosing which message id to
 * send and after what delay. Pull and push scheduling use the last pull and push times from
 * ToggleSetting, plus a random jitter. The method is synchronized, so concurrent dispatches run
 * one at a time.
 */
package com.tencent.featuretoggle.strategy;

import android.os.SystemClock;

import com.tencent.featuretoggle.ToggleSetting;
import com.tencent.featuretoggle.utils.HeaderThreadUtil;
import com.tencent.featuretoggle.utils.LogUtils;

import java.security.SecureRandom;

/**
 *
 * 用于控制上报
 *
 */
public class ReportController {
    private static volatile ReportController Instance;
    /**
     * In milliseconds; also the minimum gap between network-triggered pulls.
     */
    private static final int MIN_PULL_INTERVAL = 10000;
    private static final int INIT_DELAY_MILLIS = 100;
    /**
     * Half the interval, 5000 ms, used to centre the jitter on zero.
     */
    private static final int RANDOM_MILLIS = MIN_PULL_INTERVAL >> 1;

    private SecureRandom secureRandom = new SecureRandom();
    private ReportController() {
    }

    public static ReportController getInstance() {
        if (Instance == null) {
            synchronized (ReportController.class) {
                if (Instance == null) {
                    Instance = new ReportController();
                }
            }
        }
        return Instance;
    }

    public synchronized void dispatchController(int reportCode) {
        long nextLoadDelay = 0;
        // Jitter in the range -5000 to 4999 ms, drawn for every code but used only by 2005 and
        // 2006.
        nextLoadDelay += secureRandom.nextInt(MIN_PULL_INTERVAL) - RANDOM_MILLIS;
        switch (reportCode) {
            // Initial burst: messages 1001, 1002 and 1003 are sent at 100, 300 and 500 ms.
            case 2001:
                HeaderThreadUtil.getInstance().sendEmptyMessageDelayed(1001, INIT_DELAY_MILLIS);
                HeaderThreadUtil.getInstance().sendEmptyMessageDelayed(1002, INIT_DELAY_MILLIS * 3);
                HeaderThreadUtil.getInstance().sendEmptyMessageDelayed(1003, INIT_DELAY_MILLIS * 5);
                break;
            case 2004:
                // Within ten seconds of the last pull the request is dropped; otherwise it falls
                // through to an immediate 1001, as for 2007.
                if (SystemClock.elapsedRealtime() - ToggleSetting.getLastPullTime()
                        < MIN_PULL_INTERVAL) {
                    return;
                }
                // fall through
            case 2007:
                HeaderThreadUtil.getInstance().sendEmptyMessage(1001);
                break;
            case 2005: {
                /*
                 * 当最后一次获取时间和当前时间的值小于最小拉取间隔时，减去当前时间取得正数计算间隔 *
                 */
                long sinceLastPull = SystemClock.elapsedRealtime() - ToggleSetting.getLastPullTime();
                // 上次拉取的时间 负数case
                if (sinceLastPull >= 0 && sinceLastPull < ToggleSetting.getFeaturePullInterval()) {
                    // Example: pull interval 60000, last pull 20000 ms ago and jitter -3000 give
                    // 37000 ms, logged as 37 s. A negative gap, or one past the interval, pulls at
                    // once.
                    nextLoadDelay = ToggleSetting.getFeaturePullInterval() - sinceLastPull
                            + nextLoadDelay;
                } else {
                    nextLoadDelay = 0;
                }
                // Near the end of the interval a negative jitter can push the delay below zero, so
                // it is clamped.
                if (nextLoadDelay < 0) {
                    nextLoadDelay = 0;
                }
                // Removing the pending 1001 first keeps only one scheduled pull.
                HeaderThreadUtil.getInstance().removeMessages(1001);
                HeaderThreadUtil.getInstance().sendEmptyMessageDelayed(
                        1001, nextLoadDelay);
                LogUtils.debug("Next time to obtain the toggle is :%d s",
                        nextLoadDelay / 1000);
                break;
            }
            case 2006: {
                long nextReportTime = 0;
                long sinceLastPush = SystemClock.elapsedRealtime() - ToggleSetting.getLastPushTime();
                // 上次上报拉取的时间 负数case
                if (sinceLastPush >= 0 && sinceLastPush < ToggleSetting.getFeaturePushInterval()) {
                    nextReportTime = ToggleSetting.getFeaturePushInterval() - sinceLastPush
                            + nextLoadDelay;
                }
                HeaderThreadUtil.getInstance().removeMessages(1002);
                HeaderThreadUtil.getInstance().sendEmptyMessageDelayed(
                        1002, nextReportTime);
                LogUtils.coreLogD("Next time to push toggle event is :%d s",
                        nextReportTime / 1000);
                break;
            }
            case 2008:
                // Replaces any pending 1004 with one sent now.
                HeaderThreadUtil.getInstance().removeMessages(1004);
                HeaderThreadUtil.getInstance().sendEmptyMessage(1004);
                break;
            case 2009:
                // Without a config nothing is scheduled, and an earlier pending 1005 is not
                // removed.
                if (ToggleSetting.getConfig() != null) {
                    HeaderThreadUtil.getInstance().sendEmptyMessageDelayed(
                            1005,
                            ToggleSetting.getConfig().getToggleUpdateInterval());
                }
                break;
            default:
                break;
        }
    }
}
