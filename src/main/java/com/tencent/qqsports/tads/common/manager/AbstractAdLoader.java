/*
 * Base for per-channel ad loaders that collect fill and error records during a load and report
 * them in a batch. Records are added through addErrorCode or addRtErrorCode; the builder forms
 * stamp them with this loader's channel and loadId. reportDp3 hands the inserted records to
 * AdMonitor and logs a summary line. onPageShown is left to subclasses.
 */
package com.tencent.qqsports.tads.common.manager;

import com.tencent.qqsports.tads.common.report.dp3.AdMonitor;
import com.tencent.qqsports.tads.common.report.dp3.Dp3FillItem;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractAdLoader {
    /**
     * Replaced in the constructor with Abs_ plus the channel.
     */
    public String tag = getClass().getSimpleName();
    public String channel;
    /**
     * One random id per loader instance, shared by every record built here so they can be grouped.
     */
    public String loadId = AdCommonUtil.getUUID();
    @Deprecated
    public boolean isSsp = true;
    protected ArrayList<Dp3FillItem> dp3FillItems = new ArrayList<>();
    /**
     * Kept apart from dp3FillItems and always reported with the second AdMonitor argument set to
     * true.
     */
    protected ArrayList<Dp3FillItem> rtFillItems = new ArrayList<>();

    public AbstractAdLoader(String ch) {
        channel = ch;
        tag = "Abs_" + channel;
        ALog.getInstance().d(tag, "ch=" + channel);
    }

    public abstract void onPageShown();

    public void addErrorCode(int adType, int errorCode) {
        addErrorCode(new Dp3FillItem.Builder()
                .adType(adType)
                .channel(channel)
                .loadId(loadId)
                .errorCode(errorCode)
                .build());
    }

    public void addErrorCode(int adType, int errorCode, String reqId) {
        addErrorCode(new Dp3FillItem.Builder()
                .adType(adType).channel(channel).loadId(loadId).requestId(reqId)
                .errorCode(errorCode).build());
    }

    public final void addErrorCode(Dp3FillItem fillItem) {
        if (fillItem != null) {
            dp3FillItems.add(fillItem);
        }
    }

    public void addRtErrorCode(Dp3FillItem fillItem) {
        if (fillItem != null) {
            rtFillItems.add(fillItem);
        }
    }

    public void reportDp3() {
        doFillItemReport(dp3FillItems, false);
        doFillItemReport(rtFillItems, true);
    }

    /**
     * Only items whose isInserted is true are reported and removed; the rest stay for a later
     * reportDp3 call. The summary line is logged even when no item qualifies, carrying just the
     * header.
     */
    private void doFillItemReport(ArrayList<Dp3FillItem> fillItems, boolean rtFillItem) {
        if (AdCommonUtil.isEmpty(fillItems)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("RD3:");
        builder.append(tag)
                .append(",").append(channel)
                .append(",").append("")
                .append(":");
        for (Iterator<Dp3FillItem> iterator = fillItems.iterator(); iterator.hasNext();) {
            Dp3FillItem itm = iterator.next();
            if (itm == null || !itm.isInserted) {
                continue;
            }
            // True for the rt list, and for the main list whenever isSsp is set, which it is by
            // default.
            AdMonitor.reqCacheLog(itm, rtFillItem || isSsp);
            builder.append(itm.toLogString()).append(";");
            iterator.remove();
        }
        ALog.getInstance().i("TAD_P_", builder.toString(), true);
    }

}
