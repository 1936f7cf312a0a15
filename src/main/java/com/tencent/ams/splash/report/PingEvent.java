package com.tencent.ams.splash.report;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ams.splash.data.TadEmptyItem;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.data.TadPojo;
import com.tencent.ams.splash.manager.TadConfig;

import org.json.JSONObject;

/**
 * One report ping of the splash: a GET of {@code url}, or a POST of {@code body} to it. Inner
 * pings go to the ad server itself and carry their retry count. A ping that fails is kept (see
 * {@link #toPersistence()}) and sent again later.
 */
public class PingEvent {

    public String url;
    public String body;
    public boolean useGzip = true;
    public boolean isInner;
    public boolean needRetry = true;
    public int failedCount;
    /** 1 MMA exposure, 2 MMA click, 3 effect ping waiting for its click id. */
    public int eventType;
    public String localClickId;
    public String oid;
    public String pingOids;
    public int reportType;

    public PingEvent(String url) {
        this.url = url;
    }

    private static String withParams(String base, TadPojo order, String... pairs) {
        if (TextUtils.isEmpty(base) || order == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(base).buildUpon();
        builder.appendQueryParameter("oid", order.oid == null ? "" : order.oid);
        builder.appendQueryParameter("loc", order.loc == null ? "" : order.loc);
        builder.appendQueryParameter("channel", order.channel == null ? "" : order.channel);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            builder.appendQueryParameter(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return builder.build().toString();
    }

    private static PingEvent inner(String url, String oid) {
        if (url == null) {
            return null;
        }
        PingEvent event = new PingEvent(url);
        event.isInner = true;
        event.pingOids = oid;
        return event;
    }

    /** The exposure ping of an order (exp=0), or its pv ping (exp=1). */
    public static PingEvent fromOrderExp(TadOrder order, boolean isExp) {
        return inner(withParams(TadConfig.getInstance().getExposureUrl(), order,
                "soid", order == null ? null : order.soid,
                "data", order == null ? null : order.pingData,
                "exp", isExp ? "0" : "1"), order == null ? null : order.oid);
    }

    /** The exposure ping of a location that had no order to show. */
    public static PingEvent fromEmptyExp(TadEmptyItem item, boolean isExp) {
        return inner(withParams(TadConfig.getInstance().getExposureUrl(), item,
                "exp", isExp ? "0" : "1"), item == null ? null : item.oid);
    }

    public static PingEvent fromOrderClk(TadOrder order, int clickFrom) {
        return inner(withParams(TadConfig.getInstance().getClickUrl(), order,
                "soid", order == null ? null : order.soid,
                "data", order == null ? null : order.clickData,
                "clickfrom", String.valueOf(clickFrom),
                "openapp", order == null ? null : String.valueOf(order.openAppStatus)),
                order == null ? null : order.oid);
    }

    public static PingEvent fromOrderMindClk(TadOrder order, String field) {
        return inner(withParams(TadConfig.getInstance().getMindUrl(), order,
                "soid", order == null ? null : order.soid,
                "field", field), order == null ? null : order.oid);
    }

    /** The event as one line of JSON, read back by {@link #fromString(String)}. */
    public String toPersistence() {
        try {
            JSONObject json = new JSONObject();
            json.put("url", url);
            json.put("body", body);
            json.put("useGzip", useGzip);
            json.put("isInner", isInner);
            json.put("needRetry", needRetry);
            json.put("eventType", eventType);
            json.put("localClickId", localClickId);
            json.put("oid", oid);
            json.put("pingOids", pingOids);
            json.put("reportType", reportType);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Null when the text is no stored event. */
    public static PingEvent fromString(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            PingEvent event = new PingEvent(json.optString("url", null));
            event.body = json.optString("body", null);
            event.useGzip = json.optBoolean("useGzip", true);
            event.isInner = json.optBoolean("isInner");
            event.needRetry = json.optBoolean("needRetry", true);
            event.eventType = json.optInt("eventType");
            event.localClickId = json.optString("localClickId", null);
            event.oid = json.optString("oid", null);
            event.pingOids = json.optString("pingOids", null);
            event.reportType = json.optInt("reportType");
            return event;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "PingEvent{url=" + url + ", oid=" + oid + ", eventType=" + eventType
                + ", failedCount=" + failedCount + "}";
    }
}
