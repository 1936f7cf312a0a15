/*
 * Entry point for monitoring records. Each request method wraps its item in a Message whose what
 * code gives the record kind: 0 net, 1 fill, 2 landing, 3 APK state, 4 APK step, 5 time
 * comparison, 6 channel PV, 7 report result. The message is posted to either the batched handler
 * or the real-time handler. Both handlers run on the main looper, so records are processed on the
 * main thread in the order posted to each. getDp3Msg asks the matching handler for a Runnable that
 * sends its data to the batched or real-time monitor URL from AdConfig.
 */
package com.tencent.qqsports.tads.common.report.dp3;

import android.os.Looper;
import android.os.Message;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.http.AdHttpResponse;
import com.tencent.qqsports.tads.common.util.ALog;

public class AdMonitor {
    private static final String TAG = "AdMonitor";
    /**
     * Separate handlers keep batched and real-time records in separate queues.
     */
    private static final MonitorHandler MONITOR = new MonitorHandler(Looper.getMainLooper());
    private static final MonitorHandler RT_MONITOR = new MonitorHandler(Looper.getMainLooper());

    /**
     * Net logs always use the batched handler and carry the current network status, the source and
     * the elapsed time.
     */
    public static void reqNetLog(String src, long time) {

        final String net = AdAppInfoManager.getInstance().getNetStatus();

        ALog.getInstance().d(TAG, "add Net:" + src + '-' + net + '-' + time);

        final Dp3NetItem item = new Dp3NetItem(net);
        item.setSrc(src);
        item.setT(String.valueOf(time));

        Message.obtain(MONITOR, 0, item).sendToTarget();
    }

    /**
     * Same as the version above, but adds the connect, send, response and transmit costs when a
     * response is given.
     */
    public static void reqNetLog(String src, long time, AdHttpResponse resp) {

        String net = AdAppInfoManager.getInstance().getNetStatus();

        ALog.getInstance().d(TAG, "add Net:" + src + '-' + net + '-' + time);

        Dp3NetItem item = new Dp3NetItem(net);

        if (resp != null) {
            item.setDetailCost(resp.connectTime, resp.sendTime, resp.responseTime, resp.transmitTime);
        }
        item.setSrc(src);
        item.setT(String.valueOf(time));

        Message.obtain(MONITOR, 0, item).sendToTarget();
    }

    public static void reqCacheLog(Dp3FillItem item) {
        reqCacheLog(item, false);
    }

    /**
     * Fill records are sampled by shouldRecordLog before posting; records that are not chosen are
     * only written to the debug log.
     */
    public static void reqCacheLog(Dp3FillItem item, boolean isRealTime) {

        if (item == null) {
            return;
        }

        if (!shouldRecordLog(item.channel, item.adtype)) {
            ALog.getInstance().d(TAG, "not record:" + item);
            return;
        }

        ALog.getInstance().d(TAG, "record:" + item + ", isRt = " + isRealTime);
        Message.obtain(isRealTime ? RT_MONITOR : MONITOR, 1, item).sendToTarget();
    }

    public static void reqLandingLog(Dp3LandingItem item, boolean isRealTime) {

        if (item == null) {
            return;
        }

        Message.obtain(isRealTime ? RT_MONITOR : MONITOR, 2, item).sendToTarget();
    }

    public static void reqAdApkStateLog(AdApkStateItem item, boolean isRealTime) {

        if (item == null) {
            return;
        }

        Message.obtain(isRealTime ? RT_MONITOR : MONITOR, 3, item).sendToTarget();
    }

    public static void reqAdApkStepLog(AdApkStepItem item, boolean isRealTime) {

        if (item == null) {
            return;
        }

        Message.obtain(isRealTime ? RT_MONITOR : MONITOR, 4, item).sendToTarget();
    }

    public static void reqAdChannelPvLog(AdChannelPvItem item, boolean isRealTime) {

        if (item == null) {
            return;
        }

        Message.obtain(isRealTime ? RT_MONITOR : MONITOR, 6, item).sendToTarget();
    }

    /**
     * Report-result records always go to the real-time handler.
     */
    public static void reqAdReportRecLog(AdReportRecItem item) {
        if (item == null) {
            return;
        }
        // 仅供实时上报
        Message.obtain(RT_MONITOR, 7, item).sendToTarget();
    }

    /**
     * Splash and photos ad types and the news_news_top channel are always recorded. Other records
     * are kept when a random value in [0,1) is below the configured percent, so 0.1 keeps about
     * one in ten, 0 or less keeps none, and 1 or more keeps all.
     */
    private static boolean shouldRecordLog(String channel, String adType) {

        if ("splash".equals(adType) || "photos".equals(adType) || "news_news_top".equals(channel)) {
            return true;
        }

        float per = AdConfig.getInstance().getReportPercent();

        if (Math.random() < per) {
            return true;
        }

        return false;
    }

    /**
     * Posts what 5 with the time in arg1, 0 or 1 in arg2 for first or later, and the channel as
     * obj.
     */
    public static void compareTime(String channel, boolean isFirst, int time) {
        if (isFirst) {
            MONITOR.obtainMessage(5, time, 0, channel).sendToTarget();
        } else {
            MONITOR.obtainMessage(5, time, 1, channel).sendToTarget();
        }
    }

    /**
     * The real-time flag picks both the handler and the URL, so a batched message is never paired
     * with the real-time URL.
     */
    public static Runnable getDp3Msg(Message msg, boolean isRt) {
        return (isRt ? RT_MONITOR : MONITOR).getDp3Msg(msg, isRt ? AdConfig.getInstance().getMonitorRtUrl()
                : AdConfig.getInstance().getMonitorUrl(), isRt);
    }

}
