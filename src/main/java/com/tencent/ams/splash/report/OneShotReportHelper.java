/*
 * Sends oneshot splash ad tracking events through SplashReporter at three moments: when an ad is
 * selected, when its video stream loads, and when the current oneshot splash finishes playing.
 * Each method returns early unless the order passes TadUtil.isOneShotOrder. It then fills parallel
 * key and value arrays, matched by position, and sends them under event codes 1900, 1901 and 1902.
 */
package com.tencent.ams.splash.report;

import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.data.TadPojo;
import com.tencent.ams.splash.utility.TadUtil;

import java.io.File;

public class OneShotReportHelper {
    private static final String TAG = "OneShotReportHelper";

    /**
     * 广告被选中上报
     */
    public static void reportSelectedOneshot(TadPojo adItem) {
        // Non-TadOrder items, including null, are ignored because instanceof is false for null.
        if (!(adItem instanceof TadOrder)) {
            return;
        }
        TadOrder order = (TadOrder) adItem;
        if (!TadUtil.isOneShotOrder(order)) {
            return;
        }
        SLog.d(TAG, "reportSelectedOneshot");
        // displayid carries the order's realPlayType as text.
        String[] keys = {"displayid", "oid", "custom"};
        String displayId = order == null ? null : String.valueOf(order.realPlayType);
        String oid = order == null ? null : order.oid;
        // custom is "1" only when oneShotInfo exists and its streamOrderInfo is non-empty;
        // otherwise it is "0".
        String hasCustomInfo = TextUtils.isEmpty(
                order.oneShotInfo != null ? order.oneShotInfo.streamOrderInfo : null) ? "0" : "1";
        String[] values = {displayId, oid, hasCustomInfo};
        SplashReporter.getInstance().fill(1900, keys, values);
    }

    /**
     * 视频流加载上报，附带视频流文件是否存在
     */
    public static void reportStreamLoad(TadPojo adItem) {
        if (!(adItem instanceof TadOrder)) {
            return;
        }
        TadOrder order = (TadOrder) adItem;
        if (!TadUtil.isOneShotOrder(order)) {
            return;
        }
        SLog.d(TAG, "reportStreamLoad");
        // timeperiod is the wall-clock time in milliseconds when the load is reported.
        long timeStamp = System.currentTimeMillis();
        String[] keys = {"displayid", "oid", "timeperiod", "custom"};
        String displayId = order == null ? null : String.valueOf(order.realPlayType);
        String oid = order == null ? null : order.oid;
        String filePath = TadUtil.getOneshotStreamVideoPath(order);
        File file = null;
        // A null or empty path leaves file null, so isExisted is "0" without touching the file
        // system.
        if (!TextUtils.isEmpty(filePath)) {
            file = new File(filePath);
        }
        String isExisted = file != null && file.exists() ? "1" : "0";
        String[] values = {displayId, oid, String.valueOf(timeStamp), isExisted};
        SplashReporter.getInstance().fill(1901, keys, values);
    }

    /**
     * oneshot开屏完整播放完成上报
     */
    public static void reportOneshotSplashCompleted() {
        // Reads the order currently held by SplashManager instead of taking a parameter, and
        // reports nothing unless that order is a oneshot order.
        TadOrder currentOrder = SplashManager.getCurrentOrder();
        if (!TadUtil.isOneShotOrder(currentOrder)) {
            return;
        }
        SLog.d(TAG, "reportOneshotSplashCompleted");
        long timeStamp = System.currentTimeMillis();
        String[] keys = {"displayid", "oid", "timeperiod", "custom"};
        String displayId = currentOrder == null ? null : String.valueOf(currentOrder.realPlayType);
        String oid = currentOrder == null ? null : currentOrder.oid;
        // The fourth value, sent under the custom key, is the network type code from TadUtil.
        String networkType = String.valueOf(TadUtil.getNetworkType());
        String[] values = {
                displayId,
                oid,
                String.valueOf(timeStamp),
                networkType
        };
        SplashReporter.getInstance().fill(1902, keys, values);
    }
}
