/*
 * Samples statistics events and hands the kept ones to the reporting SDK. The constructor
 * registers for network changes and initializes ReporterImpl, keeping it only if init succeeds.
 * collectReport decides on the caller's thread whether to keep an event, using the
 * report_all_events setting and a per-command sampling denominator from obtainDenominatorVal and
 * canReport. It then copies the event's values and posts a task to the SDK handler, which turns
 * them into URL-encoded B fields plus sampling, version, app and network fields and sends them as
 * one WNSReportEvent action. Network changes only trigger an APN refresh.
 */
package com.tencent.wns.report;

import android.text.TextUtils;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.NetworkState;
import com.tencent.base.os.info.NetworkStateListener;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.report.setting.ReportSetting;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按采样率将Statistic数据转换后上报
 */

public class WNSReporter implements NetworkStateListener {
    private static String TAG = "WNSReporter";
    /**
     * Null when ReporterImpl.init failed; every method checks it before use.
     */
    private IReporter mReporter;

    public WNSReporter(int appId) {
        // Registered even when init fails; the callback then does nothing.
        NetworkDash.addListener(this);
        IReporter reporter = ReporterImpl.getInstance();
        if (reporter.init(appId, new HLAccConfigImpl(), new HLAccLogImpl())) {
            mReporter = reporter;
        } else {
            mReporter = null;
        }
    }

    /**
     * 更新APPID
     *
     * @param appId
     */
    public void updateAPPID(int appId) {
        if (mReporter != null) {
            mReporter.updateAPPID(appId);
        }
    }

    public void collectReport(final Statistic statistic) {
        final long startTime = System.currentTimeMillis();
        // Without a reporter or SDK handler, the event is dropped.
        if (mReporter != null && mReporter.getSDKHandler() != null) {
            //上报预判逻辑
            int fspeed = 10000; // 采样分母
            // Queried with bounds -1 and 1 and default 0: 1 keeps every event with denominator 1,
            // 0 samples per command, and any other value drops the event.
            int reportAll = ReportSetting.getInstance().querySetting("report_all_events", -1, 1, 0);
            if (reportAll == 1) {
                fspeed = 1;
            } else if (reportAll == 0) {
                // Value 10 serves as the command id in the setting key, lower-cased, with
                // unknown.commandid when empty.
                String cmdid = statistic.getValue(10);
                if (TextUtils.isEmpty(cmdid)) {
                    cmdid = "unknown.commandid";
                } else {
                    cmdid = cmdid.toLowerCase();
                }
                String errcode = statistic.getValue(11);
                // 998 stays when the error code is missing or not a number, so such events take
                // the failure branch of obtainDenominatorVal.
                int nErrCode = 998;
                try {
                    nErrCode = Integer.valueOf(errcode);
                } catch (Exception e) {
                }
                fspeed = obtainDenominatorVal(cmdid, nErrCode);
                if (!canReport(fspeed)) {
                    return;
                }
            } else {
                return;
            }

            // Snapshot of extras and values taken on the caller's thread, so the posted task reads
            // them as they were at this point.
            final Map<String, String> extramap = new ConcurrentHashMap<>();
            extramap.putAll(statistic.getExtraMap());
            // getValues must return at least 22 entries, or the copy throws on the caller's
            // thread.
            final Object[] values = new Object[22];
            final Object[] orignal = statistic.getValues();
            for (int i = 0; i < 22; i++) {
                values[i] = orignal[i];
            }
            final int sampling = fspeed;
            mReporter.getSDKHandler().post(new Runnable() {  //独立线程处理 汇报
                @Override
                public void run() {
                    // Extras go in first, so a B key below replaces an extra of the same name.
                    Map<String, String> actionMap = new HashMap<String, String>();
                    if (!extramap.isEmpty()) {
                        actionMap.putAll(extramap);
                    }
                    // Values 1, 6, 7, 8 and 21 are not reported; each other value becomes a
                    // URL-encoded field and is left out when empty or null.
                    String bvalue0 = changeObjToReportStr(values[0]);
                    if (!TextUtils.isEmpty(bvalue0)) {
                        actionMap.put("B0", bvalue0);
                    }
                    String bvalue2 = changeObjToReportStr(values[2]);
                    if (!TextUtils.isEmpty(bvalue2)) {
                        actionMap.put("B2", bvalue2);
                    }

                    String bvalue3 = changeObjToReportStr(values[3]);
                    if (!TextUtils.isEmpty(bvalue3)) {
                        actionMap.put("B3", bvalue3);
                    }

                    String bvalue4 = changeObjToReportStr(values[4]);
                    if (!TextUtils.isEmpty(bvalue4)) {
                        actionMap.put("B4", bvalue4);
                    }

                    String bvalue5 = changeObjToReportStr(values[5]);

                    if (!TextUtils.isEmpty(bvalue5)) {
                        actionMap.put("B5", bvalue5);
                    }


                    String bvalue9 = changeObjToReportStr(values[9]);
                    if (!TextUtils.isEmpty(bvalue9)) {
                        actionMap.put("B9", bvalue9);
                    }

                    String bvalue10 = changeObjToReportStr(values[10]);
                    if (!TextUtils.isEmpty(bvalue10)) {
                        actionMap.put("B10", bvalue10);
                    }

                    // issucc is true only when value 11 parses to 0; a missing or non-numeric code
                    // leaves issucc false and errcode 0.
                    boolean issucc = false;
                    int errcode = 0;
                    String bvalue11 = changeObjToReportStr(values[11]);
                    if (!TextUtils.isEmpty(bvalue11)) {
                        actionMap.put("B11", bvalue11);
                        try {
                            errcode = Integer.valueOf(bvalue11);
                            issucc = errcode == 0;
                        } catch (Exception e) {
                        }
                    }

                    String bvalue12 = changeObjToReportStr(values[12]);
                    if (!TextUtils.isEmpty(bvalue12)) {
                        actionMap.put("B12", bvalue12);
                    }

                    String bvalue13 = changeObjToReportStr(values[13]);
                    if (!TextUtils.isEmpty(bvalue13)) {
                        actionMap.put("B13", bvalue13);
                    }

                    String bvalue14 = changeObjToReportStr(values[14]);
                    if (!TextUtils.isEmpty(bvalue14)) {
                        actionMap.put("B14", bvalue14);
                    }

                    String bvalue15 = changeObjToReportStr(values[15]);
                    if (!TextUtils.isEmpty(bvalue15)) {
                        actionMap.put("B15", bvalue15);
                    }

                    String bvalue16 = changeObjToReportStr(values[16]);
                    if (!TextUtils.isEmpty(bvalue16)) {
                        actionMap.put("B16", bvalue16);
                    }

                    String bvalue17 = changeObjToReportStr(values[17]);
                    if (!TextUtils.isEmpty(bvalue17)) {
                        actionMap.put("B17", bvalue17);
                    }

                    String bvalue18 = changeObjToReportStr(values[18]);
                    if (!TextUtils.isEmpty(bvalue18)) {
                        actionMap.put("B18", bvalue18);
                    }

                    String bvalue19 = changeObjToReportStr(values[19]);
                    if (!TextUtils.isEmpty(bvalue19)) {
                        actionMap.put("B19", bvalue19);
                    }

                    String bvalue20 = changeObjToReportStr(values[20]);
                    if (!TextUtils.isEmpty(bvalue20)) {
                        actionMap.put("B20", bvalue20);
                    }

                    // Records the denominator the event was sampled at, for example 100 for a
                    // failure with the network up, or 1 under report_all_events.
                    actionMap.put("B30", sampling + "");
                    actionMap.put("B31", "2");
                    // Same version string as HLAccConfigImpl.obtainSDKVersion.
                    actionMap.put("B32", changeStrToReport("5.3.0.38"));
                    actionMap.put("B33", changeStrToReport(mReporter.getPackageName()));
                    actionMap.put("B34", changeStrToReport(mReporter.getAPPLabel()));
                    actionMap.put("B35", mReporter.getNetworkType() + "");
                    actionMap.put("B36", mReporter.getOper() + "");
                    actionMap.put("B37", changeStrToReport(mReporter.getApnName()));
                    // A failed event is marked as offline when its code is 519 or the network is
                    // down; when a missing code left errcode at 0, only the network check decides.
                    if (!issucc && (errcode == 519 || !mReporter.isNetworkOK())) {
                        actionMap.put("B38", 1 + ""); // 无网环境
                    }

                    if (mReporter == null) {
                        return;
                    }
                    // Time elapsed since startTime, taken before sampling, is passed as the costTime argument.
                    mReporter.onUserAction("WNSReportEvent", issucc, actionMap, false, System.currentTimeMillis() - startTime);
                }
            });
        }
    }


    /**
     * Picks the sampling denominator by result. For command abc, code 0 reads report_succ_abc with
     * default 10000; a failure other than 519 with the network up reads report_fail_abc with
     * default 100; code 519 or no network reads report_nonet_abc with default 10000. The setting
     * is queried with bounds 0 and Integer.MAX_VALUE, and 0 makes canReport refuse the event.
     */
    private int obtainDenominatorVal(String cmdid, int errcode) {
        String key;
        int defval;
        if (errcode == 0) {
            key = "report_succ_" + cmdid;
            defval = 10000;
        } else {
            key = "report_fail_" + cmdid;
            defval = 10000;
            if (errcode != 519 && mReporter.isNetworkOK()) {
                defval = 100;
            } else {
                key = "report_nonet_" + cmdid;
            }
        }
        return ReportSetting.getInstance().querySetting(key, 0, Integer.MAX_VALUE, defval);
    }

    public static boolean canReport(int fspeed) {
        // Denominator 1 always passes, since nextInt(1) is 0; 100 passes about one time in 100; 0
        // or less returns false before nextInt, which would throw on 0.
        return fspeed > 0 && new Random().nextInt(fspeed) == 0;
    }

    public static String changeStrToReport(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // UTF-8 form encoding, so a space becomes + and & becomes %26; any failure gives an
            // empty string.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Throwable e) {
            return "";
        }

    }

    private static String changeObjToReportStr(Object value) {
        // Null becomes empty, which the callers treat as absent.
        if (value == null) {
            return "";
        }
        return WNSReporter.changeStrToReport(value.toString());
    }


    /**
     * 网络状态回调
     *
     * @param oldState 当前网络状态
     * @param newState 新的状态（目前不关心具体值，只需要更新APN即可）
     */
    @Override
    public void onNetworkStateChanged(final NetworkState oldState, final NetworkState newState) {
        // Both states are ignored; the reporter refreshes its APN on the SDK thread.
        if (mReporter != null) {
            mReporter.updateApn();
        }
    }
}
