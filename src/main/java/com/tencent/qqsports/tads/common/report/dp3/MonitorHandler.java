/*
 * Caches DP3 monitoring records on the looper given to the constructor and hands them out as one
 * batched report. Each message type stores its record in its own cache, merging into an existing
 * entry where that record type allows it. Paired timing messages are combined into a network
 * record that is posted back to this handler. getDp3Msg moves everything cached into a Dp3Item and
 * resets the caches. It returns a Runnable that merges, serializes and sends the report through
 * the message it was given.
 */
package com.tencent.qqsports.tads.common.report.dp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.report.ping.PingEvent;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MonitorHandler extends Handler {

    protected static final String TAG = "MonitorHandler";
    protected static final int MSG_REQ_NET_LOG = 0;
    protected static final int MSG_REQ_FILL_LOG = 1;
    protected static final int MSG_REQ_LANDING_LOG = 2;
    protected static final int MSG_REQ_APK_STATE_LOC = 3;
    protected static final int MSG_REQ_APK_STEP_LOC = 4;
    protected static final int MSG_COMPARE_TIME = 5;
    protected static final int MSG_REQ_CHANNEL_PV = 6;
    protected static final int MSG_REPORT_REC_ITEM = 7;

    private ArrayList<Dp3NetItem> costList = new ArrayList<>();
    private ArrayList<Dp3FillItem> fillList = new ArrayList<>();
    private ArrayList<Dp3LandingItem> landingList = new ArrayList<>();
    private AdApkStateItem apkState;
    private AdApkStepItem apkStep;
    private HashMap<String, Integer> timeCompare = new HashMap<>();      // 时间比较: oid + 类型(0/1) => 时间
    private ArrayList<AdChannelPvItem> chPvList = new ArrayList<>();
    private ArrayList<AdReportRecItem> reportRecItems = new ArrayList<>();

    public MonitorHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_REQ_NET_LOG:
                handleNetLog(msg.obj);
                break;
            case MSG_REQ_FILL_LOG:
                handleFillLog(msg.obj);
                break;
            case MSG_REQ_LANDING_LOG:
                handleLandingLog(msg.obj);
                break;
            case MSG_REQ_APK_STATE_LOC:
                handleApkStateLog(msg.obj);
                break;
            case MSG_REQ_APK_STEP_LOC:
                handleApkStepLog(msg.obj);
                break;
            case MSG_COMPARE_TIME:
                handleCompareTime(msg);
                break;
            case MSG_REQ_CHANNEL_PV:
                handleChannelPvLog(msg.obj);
                break;
            case MSG_REPORT_REC_ITEM:
                handleReportRecLog(msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 合并网络时耗上报，若合并不成功，则加入缓存列表
     */
    private void handleNetLog(Object obj) {
        if (!(obj instanceof Dp3NetItem)) {
            return;
        }
        Dp3NetItem costItem = (Dp3NetItem) obj;
        ALog.getInstance().d(TAG, "ping order NET:" + costItem);
        // The new item joins the first cached item that accepts it, which for Dp3NetItem means the
        // same non-null status; it is appended only when no merge happened, so the list holds at
        // most one item per non-null status.
        for (Dp3NetItem item : costList) {
            if (item != null && item.merge(costItem)) {
                return;
            }
        }
        costList.add(costItem);
    }

    /**
     * 缓存填充日志
     */
    private void handleFillLog(Object obj) {
        if (!(obj instanceof Dp3FillItem)) {
            return;
        }
        Dp3FillItem fillItem = (Dp3FillItem) obj;
        ALog.getInstance().d(TAG, "ping order DP3:" + fillItem);
        // Fill records are not merged here; Dp3Item.merge combines them when the report runs.
        fillList.add(fillItem);
    }

    /**
     * 缓存落地页日志
     */
    private void handleLandingLog(Object obj) {
        if (!(obj instanceof Dp3LandingItem)) {
            return;
        }
        Dp3LandingItem landingItem = (Dp3LandingItem) obj;
        ALog.getInstance().d(TAG, "ping order CLICK_DP3:" + landingItem);
        landingList.add(landingItem);
    }

    private void handleApkStateLog(Object obj) {
        if (!(obj instanceof AdApkStateItem)) {
            return;
        }
        AdApkStateItem adApkState = (AdApkStateItem) obj;
        // The first state record is kept and later ones are merged into it until getDp3Msg resets
        // the field; step records work the same way.
        if (apkState == null) {
            apkState = adApkState;
        } else {
            apkState.merge(adApkState);
        }
        ALog.getInstance().d(TAG, "ping order APK_STATE:" + adApkState);
    }

    private void handleApkStepLog(Object obj) {
        if (!(obj instanceof AdApkStepItem)) {
            return;
        }
        AdApkStepItem apkStep = (AdApkStepItem) obj;
        if (this.apkStep == null) {
            this.apkStep = apkStep;
        } else {
            this.apkStep.merge(apkStep);
        }
        ALog.getInstance().d(TAG, "ping order APK_STEP:" + apkStep);
    }

    /**
     * Pairs two times per oid: arg2 is the type, 0 or 1, and arg1 the time, stored under the oid
     * followed by the type. Example: oid x with type 0 at 1200 and type 1 at 1500 yields src
     * stm-lv and t 1500-1200, a text holding both values, not their difference.
     */
    private void handleCompareTime(Message msg) {
        if (msg == null) {
            return;
        }
        // String.valueOf turns a null obj into the text null, so such messages still pair under
        // that key.
        String oid = String.valueOf(msg.obj);
        int time = msg.arg1;
        int type = msg.arg2;
        timeCompare.put(oid + type, time);
        if (timeCompare.containsKey(oid + 0) && timeCompare.containsKey(oid + 1)) {
            Integer end = timeCompare.get(oid + 1);
            Integer start = timeCompare.get(oid + 0);
            if (end == null) {
                end = 0;
            }
            if (start == null) {
                start = 0;
            }
            Dp3NetItem compareItem = new Dp3NetItem(AdAppInfoManager.getInstance().getNetStatus());
            compareItem.setSrc("stm-lv");
            compareItem.setT(end + "-" + start);
            ALog.getInstance().d(TAG, "ping order NET_COMP:" + compareItem);
            // Posting back as MSG_REQ_NET_LOG sends the record through the normal net merge path
            // after the current message finishes.
            Message.obtain(this, MSG_REQ_NET_LOG, compareItem).sendToTarget();
            // Both keys are removed so the next pair for this oid starts fresh.
            timeCompare.remove(oid + 0);
            timeCompare.remove(oid + 1);
        }
    }

    private void handleChannelPvLog(Object obj) {
        if (!(obj instanceof AdChannelPvItem)) {
            return;
        }
        AdChannelPvItem item = (AdChannelPvItem) obj;
        ALog.getInstance().d(TAG, "ping order CHANNEL_PV:" + item);
        // Merges into the first accepting cached item and appends only when none accepts.
        for (AdChannelPvItem givItem : chPvList) {
            if (givItem != null && givItem.merge(item)) {
                return;
            }
        }
        chPvList.add(item);
    }

    private void handleReportRecLog(Object obj) {
        if (!(obj instanceof AdReportRecItem)) {
            return;
        }
        AdReportRecItem item = (AdReportRecItem) obj;
        ALog.getInstance().d(TAG, "report adReportRecItem: " + item);
        for (AdReportRecItem recItem : reportRecItems) {
            if (recItem != null && recItem.merge(item)) {
                return;
            }
        }
        reportRecItems.add(item);
    }

    /**
     * True only when every cache list is empty and both APK fields are null.
     */
    private boolean isEmpty() {
        return AdCommonUtil.isEmpty(costList)
                && AdCommonUtil.isEmpty(fillList)
                && AdCommonUtil.isEmpty(landingList)
                && AdCommonUtil.isEmpty(chPvList)
                && AdCommonUtil.isEmpty(reportRecItems)
                && apkState == null && apkStep == null;
    }

    /**
     * 上报dp3相关日志，合并为一条上报
     *
     * @param event 用于发送上报事件的消息
     * @param url 上报地址
     * @param noGzip 为true时不使用gzip
     * @return 执行上报的任务，无日志时为null
     */
    public Runnable getDp3Msg(Message event, String url, boolean noGzip) {
        if (isEmpty()) {
            return null;
        }
        // Dp3Item copies the lists, so clearing them right afterwards leaves the snapshot intact
        // while later messages start a fresh batch.
        final Dp3Item item = new Dp3Item(costList, fillList, landingList,
                chPvList, reportRecItems, apkState, apkStep);
        costList.clear();
        fillList.clear();
        landingList.clear();
        chPvList.clear();
        reportRecItems.clear();
        apkState = null;
        apkStep = null;
        // The runnable uses only its own snapshot, not the caches. event must have a target
        // handler, and its obj is replaced by the PingEvent.
        return () -> {
            ALog.getInstance().d(TAG, "getDp3Msg RUN");
            item.merge();
            String dp3Json = item.toString();
            if (TextUtils.isEmpty(dp3Json)) {
                return;
            }
            PingEvent pingEvent = new PingEvent(url, dp3Json, 0, false);
            pingEvent.useGzip = !noGzip;
            // Clearing here is harmless because the body already sits in the PingEvent as a
            // string.
            item.clear();
            event.obj = pingEvent;
            event.sendToTarget();
        };
    }
}
