/*
 * Turns splash gesture and bonus page events on a TadOrder into SplashReporter.fill calls, each
 * carrying a 1750-range code from SplashErrorCode and a parameter list. Each public method logs,
 * then hands the order, the code and any extra key/value pairs to fill, which appends the order's
 * standard fields and catches errors. A static flag pairs the gesture view add report with one
 * removal report. doDrawGestureViewAddedReport must run before any of the three removal methods,
 * and a second removal without a new add is dropped.
 */
package com.tencent.ams.splash.report;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.utility.TadUtil;

import java.util.Arrays;

public class SplashGestureReporter {
    private static final String TAG = "SplashGestureReporter";

    /**
     * 是否上报过交互广告 Add 事件，用于确认 Remove 事件是否可以上报
     */
    private static boolean isGestureViewAddedReported = false;




    /**
     * Sets the flag even when order is null and fill sends nothing, so the next removal call still
     * passes its check.
     */
    public static void doDrawGestureViewAddedReport(TadOrder order) {
        SLog.d(TAG, "doDrawGestureViewAddedReport");
        fill(order, SplashErrorCode.EC1750);
        isGestureViewAddedReported = true;
    }

    /**
     * Clears the flag before sending, so at most one EC1751 goes out per add; calling this before
     * any add, or twice in a row, only logs a warning.
     */
    public static void doDrawGestureViewRemovedReport(TadOrder order) {
        if (!isGestureViewAddedReported) {
            SLog.w(TAG, "doDrawGestureViewRemovedReport cancel: GestureViewAdded not report");
            return;
        }
        isGestureViewAddedReported = false;
        SLog.d(TAG, "doDrawGestureViewRemovedReport");
        fill(order, SplashErrorCode.EC1751);
    }

    /**
     * Sends the same EC1751 code as doDrawGestureViewRemovedReport, with the press duration under
     * the key "duration". It shares the same flag, so only one of the three removal methods
     * reports per add.
     */
    public static void doLongPressInteractiveViewRemovedReport(TadOrder order,
                                                               int longPressDuration) {
        if (!isGestureViewAddedReported) {
            SLog.w(TAG, "doLongPressInteractiveViewRemovedReport cancel: GestureViewAdded not report");
            return;
        }
        isGestureViewAddedReported = false;
        SLog.i(TAG, "doLongPressInteractiveViewRemovedReport longPressDuration:" + longPressDuration);
        fill(order, SplashErrorCode.EC1751, new String[]{"duration"}, new String[]{String.valueOf(longPressDuration)});
    }

    /**
     * Also reports EC1751 through the shared flag, with maxShakeAcceleration as the value of its
     * single extra key, "duration".
     */
    public static void doOlympicShakeInteractiveViewRemovedReport(TadOrder order,
                                                                   int maxShakeAcceleration) {
        if (!isGestureViewAddedReported) {
            SLog.w(TAG, "doOlympicShakeInteractiveViewRemovedReport cancel: GestureViewAdded not report");
            return;
        }
        isGestureViewAddedReported = false;
        SLog.i(TAG, "doOlympicShakeInteractiveViewRemovedReport maxShakeAcceleration:" + maxShakeAcceleration);
        fill(order, SplashErrorCode.EC1751, new String[]{"duration"}, new String[]{String.valueOf(maxShakeAcceleration)});
    }

    public static void doGestureRecognizeStartReport(TadOrder order) {
        SLog.d(TAG, "doGestureRecognizeStartReport");
        fill(order, SplashErrorCode.EC1752);
    }

    public static void doGestureRecognizeSuccessReport(TadOrder order) {
        SLog.d(TAG, "doGestureRecognizeSuccessReport");
        fill(order, SplashErrorCode.EC1753);
    }

    /**
     * failReason is sent as the "errortype" parameter in front of the default fields.
     */
    public static void doGestureRecognizeFailReport(TadOrder order, int failReason) {
        SLog.d(TAG, "doGestureRecognizeFailReport failReason:" + failReason);
        fill(order, SplashErrorCode.EC1754, new String[]{"errortype"}, new String[]{String.valueOf(failReason)});
    }

    public static void doBonusPageReadyReport(TadOrder order) {
        SLog.d(TAG, "doBonusPageReadyReport");
        fill(order, SplashErrorCode.EC1765);
    }

    public static void doBonusPageStartReport(TadOrder order) {
        SLog.d(TAG, "doBonusPageStartReport");
        fill(order, SplashErrorCode.EC1766);
    }

    public static void doBonusPageTransitStartReport(TadOrder order) {
        SLog.d(TAG, "doBonusPageTransitStartReport");
        fill(order, SplashErrorCode.EC1767);
    }

    /**
     * true selects EC1755 (cached video) and false selects EC1756 (online video).
     */
    public static void doBonusPageVideoPlayStartReport(TadOrder order, boolean isCacheVideo) {
        int eventCode = isCacheVideo ? SplashErrorCode.EC1755 : SplashErrorCode.EC1756;
        SLog.d(TAG, "doBonusPageVideoPlayStartReport: " + eventCode);
        fill(order, eventCode);
    }

    public static void doBonusPageVideoPlayFinishedReport(TadOrder order, int type) {
        SLog.d(TAG, "doGestureStingerVideoPlayFinishedReport finishType: " + type);
        fill(order, SplashErrorCode.EC1757, new String[]{"custom"}, new String[]{String.valueOf(type)});
    }

    public static void doBonusPageVideoPlayUnfinishedReport(TadOrder order, int type) {
        SLog.d(TAG, "doGestureStingerVideoPlayUnfinishedReport notFinishType: " + type);
        fill(order, SplashErrorCode.EC1758, new String[]{"custom"}, new String[]{String.valueOf(type)});
    }

    public static void doBonusPageFullScreenClickReport(TadOrder order) {
        SLog.d(TAG, "doBonusPageFullScreenClickReport");
        fill(order, SplashErrorCode.EC1759);
    }

    /**
     * The mute state is sent under "custom", as "1" when muted and "0" otherwise.
     */
    public static void doBonusPageMuteClickReport(TadOrder order, boolean isMute) {
        SLog.d(TAG, "doBonusPageMuteClickReport isMute: " + isMute);
        fill(order, SplashErrorCode.EC1760, new String[]{"custom"}, new String[]{isMute ? "1" : "0"});
    }

    public static void doBonusPageActionClickReport(TadOrder order, int actionType) {
        SLog.d(TAG, "doBonusPageActionClickReport type: " + actionType);
        fill(order, SplashErrorCode.EC1761, new String[]{"custom"}, new String[]{String.valueOf(actionType)});
    }

    /**
     * Sends two extras. For example, closeType 2 and duration 1500 give the keys custom and
     * duration with the values "2" and "1500", ahead of the six default fields.
     */
    public static void doBonusPageCloseReport(TadOrder order, int closeType, long duration) {
        SLog.d(TAG, "doBonusPageCloseReport closeType: " + closeType);
        fill(order, SplashErrorCode.EC1762, new String[]{"custom", "duration"}, new String[]{String.valueOf(closeType), String.valueOf(duration)});
    }

    public static void doBonusPageNotReadyReport(TadOrder order) {
        SLog.d(TAG, "doBonusPageNotReadyReport");
        fill(order, SplashErrorCode.EC1763);
    }

    public static void doBonusPageNotExitReport(TadOrder order) {
        SLog.d(TAG, "doBonusPageNotExitReport");
        fill(order, SplashErrorCode.EC1764);
    }

    /**
     * Overload with no extras, so only the six default fields are sent.
     */
    private static void fill(TadOrder order, int event) {
        fill(order, event, new String[]{}, new String[]{});
    }

    /**
     * Returns silently for a null order. Otherwise it builds six default fields (channel from
     * TadUtil.getTodayDate(), the order's oid, cid and soid, the gesture type and the server data)
     * and places the extras in front of them. Keys and values are matched only by position, so
     * each extras pair must be the same length, or every later value ends up under the wrong key.
     * Any exception while building or sending is logged and dropped, so callers never see a
     * failure.
     */
    private static void fill(TadOrder order, int event, String[] extraParamsKey, String[] extraParamsValue) {
        if (order == null) {
            return;
        }

        try {
            String channel = TadUtil.getTodayDate();
            String oid = order.oid;
            String cid = order.cid;
            String soid = order.soid;

            String type = getGestureType(order);

            String serverData = TadUtil.getOrderServerData(order);
            String[] defaultParamKey = {"channel", "oid", "cid", "soid", "customType", "server_data"};
            String[] defaultParamValue = {channel, oid, cid, soid, type, serverData};

            String[] finalParamKey = join(extraParamsKey, defaultParamKey);
            String[] finalParamValue = join(extraParamsValue, defaultParamValue);

            SplashReporter.getInstance().fill(event, finalParamKey, finalParamValue);
            SLog.i(TAG, "fill code:" + event);

        } catch (Exception e) {
            SLog.e(TAG, "fill failed", e);
        }
    }

    /**
     * Interactive orders report their cnyDisplayType as text; every other order reports "0".
     */
    private static String getGestureType(TadOrder order) {
        if (TadUtil.isInteractiveOrder(order)) {
            return String.valueOf(order.cnyDisplayType);
        }
        return "0";
    }

    /**
     * Copies a into a new array of length a.length + b.length (Arrays.copyOf pads the tail with
     * nulls), then overwrites the tail with b. For example, lengths 1 and 6 give 7, with b
     * starting at index 1. A null argument throws NullPointerException, which fill catches.
     */
    public static String[] join(String[] a, String[] b) {
        final int alen = a.length;
        final int blen = b.length;
        String[] result = Arrays.copyOf(a, alen + blen);
        System.arraycopy(b, 0, result, alen, blen);
        return result;
    }
}
