/*
 * Turns rewarded-ad events into reports. Most methods log the event and pass a fixed id with
 * optional key/value strings to fill. fill appends order identifiers and server data and hands the
 * parallel arrays to SplashReporter.fill. Some methods then call reportNow so queued data goes out
 * at once. doVideoPlayReport works separately: it substitutes placeholders in a caller-supplied
 * tracking url and pings it on a background thread.
 */
package com.tencent.ams.splash.rewarded;

import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.report.PingEvent;
import com.tencent.ams.splash.report.SplashReporter;
import com.tencent.ams.splash.utility.TadUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public class RewardedAdReporter {

    private static final String TAG = "RewardedAdReporter";

    /**
     * Placeholder tokens that doVideoPlayReport replaces in the tracking url, at every place each
     * token occurs.
     */
    public static final String PLAY_TYPE = "__PLAY_TYPE__";
    public static final String TIMESTAMP = "__TIMESTAMP__";
    public static final String TIME_OFFSET = "__TIME_OFFSET__";
    public static final String FAIL_REASON = "__FAIL_REASON__";

    public static void doExposeReport(TadOrder order, boolean isSucc) {
        SLog.d(TAG, "doExposeReport isEffect:" + isSucc);
        // Successful and failed exposures are told apart only by the id, 3050 or 3051.
        int id = isSucc ? 3050 :
                3051;
        fill(order, id);
    }

    public static void doAdClickedReport(TadOrder order, int clickArea) {
        SLog.d(TAG, "doAdClicked clickArea: " + clickArea);
        String[] eKeys = {"custom"};
        String[] eValues = {String.valueOf(clickArea)};
        fill(order, 3052, eKeys, eValues);
    }

    public static void doCloseClickedReport(TadOrder order) {
        SLog.d(TAG, "doCloseClicked");
        fill(order, 3053);
    }

    public static void doCloseDialogResumeClickedReport(TadOrder order) {
        SLog.d(TAG, "doCloseDialogResumeClicked");
        fill(order, 3054);
    }

    public static void doCloseDialogExistClickedReport(TadOrder order) {
        SLog.d(TAG, "doCloseDialogExistClicked");
        fill(order, 3055);
    }

    public static void doExistPlayReport(TadOrder order, boolean isUnlock, long duration) {
        SLog.d(TAG, "doExistPlayReport, isComplete:" + isUnlock + ", playedDuration:" + duration);
        String[] eKeys = {"custom", "duration"};
        // custom is inverted: 0 when unlocked, 1 when not. For example, isUnlock false with
        // duration 12000 gives the values "1" and "12000".
        String[] eValues = {String.valueOf(isUnlock ? 0 : 1),
                String.valueOf(duration)};
        fill(order, 3056, eKeys, eValues);
        SplashReporter.getInstance().reportNow();
    }

    public static void doUnlockSuccessReport(TadOrder order) {
        SLog.d(TAG, "doUnlockSuccessReport");
        fill(order, 3057);
    }

    public static void doMuteButtonClickedReport(TadOrder order, boolean isMute) {
        SLog.d(TAG, "doMuteButtonClickedReport");
        String[] eKeys = {"custom"};
        // Also inverted: 0 for muted, 1 for unmuted.
        String[] eValues = {String.valueOf(isMute ? 0 : 1)};
        fill(order, 3058, eKeys, eValues);
    }

    public static void doAdLoadStartReport(String scene) {
        SLog.d(TAG, "doAdLoadStartReport");
        String[] eKeys = {"custom"};
        String[] eValues = {scene};
        // No order exists at load start, so fill takes the null-order branch and appends only
        // server_data after custom.
        fill(null, 3059, eKeys, eValues);
    }

    public static void doAdLoadFinishReport(TadOrder order) {
        SLog.d(TAG, "doAdLoadFinishReport");
        fill(order, 3060);
        SplashReporter.getInstance().reportNow();
    }

    public static void doAdLoadFailedReport(@FailedCause int cause) {
        SLog.d(TAG, "doAdLoadFailedReport cause:" + cause);
        String[] eKeys = {"custom"};
        String[] eValues = {String.valueOf(cause)};
        fill(null, 3061, eKeys, eValues);
        SplashReporter.getInstance().reportNow();
    }

    public static void doAdPlayStartReport(TadOrder order) {
        SLog.d(TAG, "doAdPlayStartReport");
        fill(order, 3062);
    }

    public static void doAdPlayFailedReport(TadOrder order) {
        SLog.d(TAG, "doAdPlayFailedReport");
        fill(order, 3063);
    }

    public static void doAdPlayFinishReport(TadOrder order) {
        SLog.d(TAG, "doAdPlayFinishReport");
        fill(order, 3064);
    }

    public static void doAdPlayPausedReport(TadOrder order) {
        SLog.d(TAG, "doAdPlayPausedReport");
        fill(order, 3065);
    }

    public static void doAdPlayResumedReport(TadOrder order) {
        SLog.d(TAG, "doAdPlayResumedReport");
        fill(order, 3066);
    }

    /**
     * Events without extras pass empty arrays so the join calls in the main fill still have arrays
     * to work on.
     */
    private static void fill(TadOrder order, int dpid) {
        fill(order, dpid, new String[0], new String[0]);
    }

    /**
     * Keys and values must keep the same length and order. The extra fields go after the caller's,
     * so eKeys {"custom"} with an order becomes custom, oid, cid, soid, server_data. Any exception
     * is logged and not rethrown, so callers never see a failure.
     */
    private static void fill(TadOrder order, int dpid, String[] eKeys, String[] eValues) {
        try {
            if (order != null) {
                String oid = order.oid;
                String cid = order.cid;
                String soid = order.soid;
                eKeys = join(eKeys, new String[]{"oid", "cid",
                        "soid", "server_data"});
                eValues = join(eValues, new String[]{oid, cid, soid, TadUtil.getOrderServerData(order)});
                SplashReporter.getInstance().fill(dpid, eKeys, eValues);
                SLog.i(TAG, "fill " + "code:" + dpid + ", keys:" + Arrays.toString(eKeys)
                        + ", values:" + Arrays.toString(eValues));
            } else {
                SplashReporter.getInstance().fill(dpid,
                        join(eKeys, new String[]{"server_data"}),
                        join(eValues, new String[]{TadUtil.getOrderServerData(order)}));
                SLog.i(TAG, "fill " + "code:" + dpid + ", keys:" + Arrays.toString(eKeys)
                        + ", values:" + Arrays.toString(eValues));
            }
        } catch (Exception e) {
            SLog.e(TAG, "fill failed", e);
        }
    }

    /**
     * Arrays.copyOf copies first into an array of the combined length, padded with nulls, and
     * arraycopy then overwrites the padding with second. For example, {"a"} and {"b","c"} give
     * {"a","b","c"}, and neither input is changed.
     */
    public static String[] join(String[] first, String[] second) {
        int firstLen = first.length;
        int secondLen = second.length;
        String[] result = Arrays.copyOf(first, firstLen + secondLen);
        System.arraycopy(second, 0, result, firstLen, secondLen);
        return result;
    }

    public static void doVideoPlayReport(String url, @PlayType int playType, long playTime,
            @FailedCause int failReason) {
        SLog.d(TAG, "doVideoPlayActionReport playType:" + playType);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url.replace(PLAY_TYPE, String.valueOf(playType));
        // The timestamp is read on the calling thread before the ping is queued, so it records the
        // time of this call, not the time of sending.
        long timestamp = System.currentTimeMillis();
        url = url.replace(TIMESTAMP, String.valueOf(timestamp));
        url = url.replace(TIME_OFFSET, String.valueOf(playTime));
        // Negative fail reasons are sent as 0, so -1 becomes "0"; zero and positive codes pass
        // through unchanged.
        url = url.replace(FAIL_REASON, String.valueOf(Math.max(failReason, 0)));

        // The anonymous Runnable can only capture effectively final locals, and url was reassigned
        // above, hence this copy.
        String pingUrl = url;
        WorkThreadManager.getInstance().getBackgroundThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                PingEvent pingEvent = new PingEvent(pingUrl);
                SplashReporter.getInstance().doPingEventReport(pingEvent);
            }
        });
    }

    /**
     * SOURCE retention keeps these annotations for source checks only; at runtime the arguments
     * are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayType {
        int VIDEO_PAUSE = 2;
        int VIDEO_RESUME = 3;
        int VIDEO_FINISHED = 4;
        int VIDEO_FAILED = 6;
        int VIDEO_PLAY_MANUAL = 1;
        int VIDEO_PLAY_AUTO = 7;
        int VIDEO_VOICE_ON = 8;
        int VIDEO_VOICE_OFF = 9;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface FailedCause {
        int NULL_PROVIDER = 1;
        int ERROR_URL = 2;
        int ERROR_PARAMS = 3;
        int RESP_PARSE_ERROR = 4;
        int RESP_ERROR = 5;
        int INVALID_DATA = 6;
        int EMPTY_ORDER = 7;
        int OTHER = 8;
    }
}
