/*
 * Collects link-tracking events for the splash ad and uploads them through the inherited reporting
 * logic. The public reportEvent variants turn an event id, an optional value, an extension and
 * parallel biz key and value arrays into one JSON event, which addEvent passes to fillIntoBody.
 * The order-based variants first prepend the order's aid, trace id and view id. The overrides
 * fillGlobalParams and fillBusinessParams add app, OS and network fields and the numbered event
 * array to a body. doReport sends stored events before building a new report from the configured
 * URL. The single instance comes from getInstance.
 */
package com.tencent.ams.splash.report;

import com.tencent.ams.adcore.report.AdCoreReportEvent;
import com.tencent.ams.adcore.utility.AdCoreSystemUtil;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.TadUtil;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkReporter extends AbsBusinessReporter {
    private static final String TAG = "LinkReporter";
    /**
     * Name handed to the base class constructor; since the constructor is private, only the
     * holder's instance uses it.
     */
    private static final String LINK_EVENTS_SP = "LINK_EVENT_SP";
    private static final int OS = 2;
    private static final int SERVICE_TYPE = 7;

    /**
     * Prepended by the order-based methods; the order must match getBizCommonValues because
     * buildBiz pairs keys and values by index.
     */
    private static final String[] BIZ_COMMON_KEYS = {
            LinkReportConstant.BizKey.AID,
            LinkReportConstant.BizKey.TRACE_ID,
            LinkReportConstant.BizKey.VIEW_ID
    };

    private LinkReporter() {
        super(LINK_EVENTS_SP);
    }

    /**
     * Uses the link report interval from SplashConfig, read at each start call.
     */
    @Override
    public void start() {
        super.start(SplashConfig.getInstance().getLinkReportInterval());
    }

    @Override
    protected JSONObject fillGlobalParams(JSONObject params) {
        // Any failure is logged and the partly filled params are still returned, so a failed
        // lookup does not block the report.
        try {
            if (params == null) {
                params = new JSONObject();
            }
            // Package name and app version are added only when the shared context is set; os,
            // sdk_st and ct are added regardless.
            if (TadUtil.CONTEXT != null) {
                params.put(LinkReportConstant.GlobalKey.PACKAGE_NAME, AdCoreSystemUtil.getPackageName());
                params.put(LinkReportConstant.GlobalKey.APP_VERSION, AdCoreSystemUtil.getAppVersionName());
            }
            params.put(LinkReportConstant.GlobalKey.OS, OS);
            params.put(LinkReportConstant.GlobalKey.SERVICE_TYPE, SERVICE_TYPE);
            params.put(LinkReportConstant.GlobalKey.CONNECT_TYPE, TadUtil.getNetworkType());
        } catch (Throwable t) {
            SLog.e(TAG, "fill global params error.", t);
        }
        return params;
    }

    /**
     * A null params gets a fresh object; with a null eventList the body is returned without an
     * events entry.
     */
    @Override
    protected JSONObject fillBusinessParams(JSONObject params, JSONArray eventList) {
        if (params == null) {
            params = new JSONObject();
        }
        if (eventList != null) {
            try {
                // Seq numbers are written into the event objects themselves, in place, before the
                // array is attached.
                fillEventsSeq(eventList);
                params.put(LinkReportConstant.GlobalKey.EVENTS, eventList);
            } catch (Throwable t) {
                SLog.e(TAG, "fill business params error.", t);
            }
        }
        return params;
    }

    /**
     * Gives each event its index as seq; for example, three queued events get 0, 1 and 2. An
     * element that cannot be read as an object is logged and skipped without shifting later
     * numbers.
     */
    private void fillEventsSeq(JSONArray eventList) {
        if (eventList == null) {
            return;
        }
        int length = eventList.length();
        for (int i = 0; i < length; i++) {
            try {
                eventList.getJSONObject(i)
                        .put(LinkReportConstant.EventKey.SEQ, i);
            } catch (Throwable t) {
                SLog.e(TAG, "put seq error.", t);
            }
        }
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and the JVM
     * initializes it exactly once.
     */
    public static LinkReporter getInstance() {
        return LinkReporterHolder.INSTANCE;
    }

    public void reportEvent(int eventId, int value, Object eventExt,
            String[] bizKeys, Object[] bizValues) {
        addEvent(eventId, value, eventExt, bizKeys, bizValues);
    }

    /**
     * Integer.MIN_VALUE marks no value, so the built event carries no vl field.
     */
    public void reportEvent(int eventId, Object eventExt,
            String[] bizKeys, Object[] bizValues) {
        SLog.d(TAG, "eventId: " + eventId);
        reportEvent(eventId, Integer.MIN_VALUE,
                eventExt, bizKeys, bizValues);
    }

    /**
     * Example: keys {"act_code"} with values {5} become {aid, traceid, view_id, act_code} and
     * {oid, amsTraceId, convViewId, 5}.
     */
    public void reportEventWithOrder(TadOrder order, int eventId, int value,
            Object eventExt, String[] bizKeys, Object[] bizValues) {
        reportEvent(eventId, value, eventExt,
                join(BIZ_COMMON_KEYS, bizKeys),
                join(getBizCommonValues(order), bizValues));
    }

    /**
     * Same as reportEventWithOrder without a value; vl is omitted via the Integer.MIN_VALUE
     * sentinel.
     */
    public void reportEventWidthOrder(TadOrder order, int eventId,
            Object eventExt, String[] bizKeys, Object[] bizValues) {
        reportEventWithOrder(order, eventId, Integer.MIN_VALUE,
                eventExt, bizKeys, bizValues);
    }

    /**
     * A null order yields three empty strings, so the common keys are still sent.
     */
    private Object[] getBizCommonValues(TadOrder order) {
        String aid = "";
        String traceId = "";
        String viewId = "";
        if (order != null) {
            aid = order.oid;
            traceId = order.amsTraceId;
            viewId = order.convViewId;
        }
        return new Object[] {
                aid, traceId, viewId
        };
    }

    /**
     * A JSONException in buildEvent stops filling at the failing field, but the partly built
     * object is still passed on.
     */
    private void addEvent(int eventId, int value, Object eventExt, String[] bizKeys,
            Object[] bizValues) {
        JSONObject obj = buildEvent(eventId, value, eventExt, bizKeys, bizValues);
        fillIntoBody(obj);
    }

    private JSONObject buildEvent(int eventId, int value, Object eventExt, String[] bizKeys,
            Object[] bizValues) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(LinkReportConstant.EventKey.EVENT_ID, eventId);
            // Integer.MIN_VALUE itself can never be reported as a value, since it is the sentinel
            // for an absent one.
            if (value != Integer.MIN_VALUE) {
                obj.put(LinkReportConstant.EventKey.VALUE, value);
            }
            if (eventExt != null) {
                obj.put(LinkReportConstant.EventKey.EXT, eventExt);
            }
            obj.put(LinkReportConstant.EventKey.TIME_STAMP,
                    System.currentTimeMillis());

            // A null or empty biz object is left out rather than written as {}.
            JSONObject biz = buildBiz(bizKeys, bizValues);
            if (biz != null && biz.length() > 0) {
                obj.put(LinkReportConstant.EventKey.BIZ, biz);
            }
        } catch (JSONException e) {
            SLog.e(TAG, "build event error.", e);
        }
        return obj;
    }

    /**
     * Returns null when either array is null or empty; buildEvent treats that as no biz.
     */
    private JSONObject buildBiz(String[] bizKeys, Object[] bizValues) {
        if (bizKeys == null || bizKeys.length == 0 || bizValues == null
                || bizValues.length == 0) {
            return null;
        }
        JSONObject obj = new JSONObject();
        try {
            // Keys and values pair by index up to the shorter array, so 4 keys with 3 values drop
            // the last key; a repeated key overwrites the earlier pair.
            int length = Math.min(bizKeys.length, bizValues.length);
            for (int i = 0; i < length; i++) {
                // A JSONException here ends the loop but keeps the pairs already put.
                obj.put(bizKeys[i], bizValues[i]);
            }
        } catch (JSONException e) {
            SLog.e(TAG, "put biz value error.", e);
        }
        return obj;
    }

    /**
     * Stored events are sent first; then a new report is generated from the link report URL, and
     * nothing more is sent if genReportEvent returns null.
     */
    @Override
    protected void doReport() {
        SLog.d(TAG, "doReport");
        doEventReportFromSp();
        AdCoreReportEvent reportEvent = genReportEvent(SplashConfig.getInstance()
                .getLinkReportUrl());
        if (reportEvent != null) {
            doEventReport(reportEvent);
        }
    }

    @Override
    protected int getMaxRetryCount() {
        // The retry limit is read from SplashConfig on each call.
        return SplashConfig.getInstance().getLinkReportRetryCount();
    }

    private static class LinkReporterHolder {
        private static final LinkReporter INSTANCE = new LinkReporter();
    }

    /**
     * When one side is null, returns the other array itself rather than a copy, and returns null
     * when both are null. Otherwise the result keeps the runtime array type of first, with second
     * appended.
     */
    public <T> T[] join(T[] first, T[] second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        int firstLength = first.length;
        int secondLength = second.length;
        T[] result = Arrays.copyOf(first, firstLength + secondLength);
        System.arraycopy(second, 0, result, firstLength, secondLength);
        return result;
    }
}
