/*
 * Builds ad-reporting requests from an IAdvert and converts them to and from JSON text. The
 * exposure builders read the target URL and the GET/POST choice from AdConfig. The click,
 * video-play and video-mind builders return only a parameter string. Each builder joins
 * url-encoded key=value pairs, adds the advert's extra report map through appendExtraReportParam,
 * and, except for the video-mind string, passes the result through AdPing.createUrl. For exposure
 * events that output goes into body under POST or is appended to url under GET. toString and
 * fromString carry only part of an event's fields through JSON.
 */
package com.tencent.qqsports.tads.common.report.ping;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdStrUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PingEvent {
    /**
     * Set to true by both exposure factory methods; stored in JSON as 1 or 0.
     */
    public boolean isInner = false;
    public int pingMode = 0;
    /**
     * Under GET reporting this holds the whole request, the base URL plus the generated query
     * string; under POST it is only the base URL.
     */
    public String url;
    /**
     * Filled with the generated parameter string only when AdConfig reports by POST; otherwise
     * left null.
     */
    public String body;
    /**
     * Never set by the builders here; it is only carried through toString and fromString.
     */
    public String method;
    /**
     * Filled with the advert's oid by the exposure factory methods.
     */
    public String pingOids;
    /**
     * Set only by the four-argument constructor and left out of the JSON written by toString, so
     * an event rebuilt by fromString has 0.
     */
    public int failedCount;
    public boolean useGzip;
    /**
     * Written to JSON only when non-zero; a missing key reads back as the default 0, so 0 survives
     * the round trip.
     */
    public int reportType;
    public String extraReportUrl;

    public PingEvent(String url) {
        this.url = url;
    }

    /**
     * Lets a caller rebuild an event with an explicit failure count and inner flag, which
     * fromString cannot restore for failedCount.
     */
    public PingEvent(String url, String body, int failedCount, boolean isInner) {
        this.url = url;
        this.body = body;
        this.failedCount = failedCount;
        this.isInner = isInner;
    }

    /**
     * Returns null when advert is null or when the configured exposure URL fails
     * AdCommonUtil.isHttp, so callers must null-check before sending.
     */
    public static PingEvent createPingEvent(IAdvert advert) {
        if (advert == null) {
            return null;
        }
        String url = AdConfig.getInstance().getExposureUrl();
        if (!AdCommonUtil.isHttp(url)) {
            return null;
        }
        boolean isReportByPost = AdConfig.getInstance().isReportByPost();
        if (!isReportByPost) {
            if (!url.endsWith("&") && !url.endsWith("?")) {
                url = url + "&";
            }
        }
        StringBuilder params = new StringBuilder();
        // The event takes the separator-adjusted URL here; the GET branch below overwrites url
        // with the same prefix plus the parameters.
        PingEvent event = new PingEvent(url);
        // Every fixed pair ends with "&", so the optional pairs below can be appended without
        // their own leading separator. openApp is the only value appended without url encoding,
        // and dtype is always the literal 3.
        params.append("oid").append("=").append(AdStrUtil.urlEncode(advert.getOid())).append("&")
                .append("cid").append("=").append(AdStrUtil.urlEncode(advert.getCid())).append("&")
                .append("loid").append("=").append(AdStrUtil.urlEncode(advert.getLoid())).append("&")
                .append("index").append("=").append(AdStrUtil.urlEncode(advert.getIndex())).append("&")
                .append("seq").append("=").append(AdStrUtil.urlEncode(advert.getSeq())).append("&")
                .append("exp_action").append("=").append(AdStrUtil.urlEncode(advert.getExpAction())).append("&")
                .append("channel").append("=").append(AdStrUtil.urlEncode(advert.getChannel())).append("&")
                .append("soid").append("=").append(AdStrUtil.urlEncode(advert.getSoid())).append("&")
                .append("openApp").append("=").append(advert.getShowOpenApp()).append("&")
                .append("loc").append("=").append(AdStrUtil.urlEncode(advert.getLoc())).append("&")
                .append("ping_data").append("=").append(AdStrUtil.urlEncode(advert.getPingData())).append("&")
                .append("server_data").append("=").append(AdStrUtil.urlEncode(advert.getServerData())).append("&")
                .append("app_channel").append("=").append(AdStrUtil.urlEncode(AdAppInfoManager.getInstance().getInstallFrom())).append("&")
                .append("appid_installed").append("=").append(AdStrUtil.urlEncode(advert.getInstallState())).append("&")
                .append("dtype").append("=").append("3").append("&");
        // A section value of 0 or below is treated as absent and omitted.
        if (advert.getSection() > 0) {
            params.append("section").append("=").append(AdStrUtil.urlEncode(advert.getSection())).append("&");
        }
        // refresh_type is sent for any value of 0 or more, so only negative values suppress it.
        if (advert.getRefreshType() >= 0) {
            params.append("refresh_type").append("=").append(AdStrUtil.urlEncode((advert.getRefreshType()))).append("&");
        }
        // media_id and match_id are added only when non-empty; this plain exposure builder is the
        // only one that sends match_id.
        if (!TextUtils.isEmpty(advert.getMediaId())) {
            params.append("media_id").append("=").append(AdStrUtil.urlEncode(advert.getMediaId())).append("&");
        }
        if (!TextUtils.isEmpty(advert.getMatchId())) {
            params.append("match_id").append("=").append(AdStrUtil.urlEncode(advert.getMatchId())).append("&");
        }
        appendExtraReportParam(advert, params);
        // The choice below decides where the AdPing.createUrl output ends up: as the POST body, or
        // appended to the separator-terminated URL for GET.
        String ping = AdPing.createUrl(params.toString());
        if (isReportByPost) {
            event.body = ping;
        } else {
            event.url = url + ping;
        }
        event.isInner = true;
        event.pingOids = advert.getOid();
        return event;
    }

    /**
     * Real-time variant of createPingEvent with the same null and isHttp rules and the same
     * GET/POST placement, but built on AdConfig's real-time exposure URL. It sends replace_type,
     * order_source, sub_type, order_class, is_collapsed and article_id. It does not send media_id
     * or match_id.
     */
    public static PingEvent createRtPingEvent(IAdvert advert) {
        if (advert == null) {
            return null;
        }
        String url = AdConfig.getInstance().getExposureRtUrl();
        if (!AdCommonUtil.isHttp(url)) {
            return null;
        }
        boolean isReportByPost = AdConfig.getInstance().isReportByPost();
        if (!isReportByPost) {
            if (!url.endsWith("&") && !url.endsWith("?")) {
                url = url + "&";
            }
        }
        StringBuilder params = new StringBuilder();
        PingEvent event = new PingEvent(url);
        params.append("oid").append("=").append(AdStrUtil.urlEncode(advert.getOid())).append("&")
                .append("cid").append("=").append(AdStrUtil.urlEncode(advert.getCid())).append("&")
                .append("loid").append("=").append(AdStrUtil.urlEncode(advert.getLoid())).append("&")
                .append("index").append("=").append(AdStrUtil.urlEncode(advert.getIndex())).append("&")
                .append("seq").append("=").append(AdStrUtil.urlEncode(advert.getSeq())).append("&")
                .append("exp_action").append("=").append(AdStrUtil.urlEncode(advert.getExpAction())).append("&")
                .append("channel").append("=").append(AdStrUtil.urlEncode(advert.getChannel())).append("&")
                .append("soid").append("=").append(AdStrUtil.urlEncode(advert.getSoid())).append("&")
                .append("openApp").append("=").append(advert.getShowOpenApp()).append("&")
                .append("loc").append("=").append(AdStrUtil.urlEncode(advert.getLoc())).append("&")
                .append("ping_data").append("=").append(AdStrUtil.urlEncode(advert.getPingData())).append("&")
                .append("server_data").append("=").append(AdStrUtil.urlEncode(advert.getServerData())).append("&")
                .append("app_channel").append("=").append(AdStrUtil.urlEncode(AdAppInfoManager.getInstance().getInstallFrom())).append("&")
                .append("appid_installed").append("=").append(AdStrUtil.urlEncode(advert.getInstallState())).append("&")
                .append("dtype").append("=").append("3").append("&");
        // replace_type is appended as a raw number without url encoding; a negative value omits
        // it.
        if (advert.getReplaceType() >= 0) {
            params.append("replace_type").append("=").append(advert.getReplaceType()).append("&");
        }
        if (advert.getRefreshType() >= 0) {
            params.append("refresh_type").append("=").append(AdStrUtil.urlEncode(advert.getRefreshType())).append("&");
        }
        if (advert.getSection() > 0) {
            params.append("section").append("=").append(AdStrUtil.urlEncode(advert.getSection())).append("&");
        }
        // These three order fields are always sent, even when the advert returns empty values for
        // them.
        params.append("order_source").append("=").append(AdStrUtil.urlEncode(advert.getOrderSource())).append("&")
                .append("sub_type").append("=").append(AdStrUtil.urlEncode(advert.getSubType())).append("&")
                .append("order_class").append("=").append(AdStrUtil.urlEncode(advert.getOrderClass())).append("&");
        // is_collapsed is reported only for adverts whose loid is 2, as 1 for collapsed and 0
        // otherwise.
        if (advert.getLoid() == 2) {
            int isCollapsed = advert.isCollapsed() ? 1 : 0;
            params.append("is_collapsed").append("=").append(isCollapsed).append("&");
        }
        // The article id is appended without url encoding, unlike most other values here.
        if (!TextUtils.isEmpty(advert.getArticleId())) {
            params.append("article_id").append("=").append(advert.getArticleId()).append("&");
        }
        appendExtraReportParam(advert, params);
        String ping = AdPing.createUrl(params.toString());
        if (isReportByPost) {
            event.body = ping;
        } else {
            event.url = url + ping;
        }
        event.isInner = true;
        event.pingOids = advert.getOid();
        return event;
    }

    /**
     * Returns only the click parameter string, or null for a null advert; the caller supplies the
     * URL. Each optional pair here starts with "&" instead of ending with one, so the fixed block
     * ends at dtype with no trailing separator.
     */
    public static String createClickParams(IAdvert advert) {
        if (advert == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Click reporting uses getClickOpenApp and click_data where exposure reporting uses
        // getShowOpenApp and ping_data. appid_installed is appended without encoding.
        builder.append("oid").append("=").append(AdStrUtil.urlEncode(advert.getOid())).append("&")
                .append("cid").append("=").append(AdStrUtil.urlEncode(advert.getCid())).append("&")
                .append("loid").append("=").append(AdStrUtil.urlEncode(advert.getLoid())).append("&")
                .append("channel").append("=").append(AdStrUtil.urlEncode(advert.getChannel())).append("&")
                .append("index").append("=").append(AdStrUtil.urlEncode(advert.getIndex())).append("&")
                .append("seq").append("=").append(AdStrUtil.urlEncode(advert.getSeq())).append("&")
                .append("soid").append("=").append(AdStrUtil.urlEncode(advert.getSoid())).append("&")
                .append("openApp").append("=").append(AdStrUtil.urlEncode(advert.getClickOpenApp())).append("&")
                .append("server_data").append("=").append(AdStrUtil.urlEncode(advert.getServerData())).append("&")
                .append("exp_action").append("=").append(AdStrUtil.urlEncode(advert.getExpAction())).append("&")
                .append("appid_installed").append("=").append(advert.getInstallState()).append("&")
                .append("loc").append("=").append(AdStrUtil.urlEncode(advert.getLoc())).append("&")
                .append("click_data").append("=").append(AdStrUtil.urlEncode(advert.getClickData())).append("&")
                .append("app_channel").append("=").append(AdStrUtil.urlEncode(AdAppInfoManager.getInstance().getInstallFrom())).append("&")
                .append("dtype").append("=").append(AdStrUtil.urlEncode("3"));
        if (advert.getSection() > 0) {
            builder.append("&")
                    .append("section").append("=").append(AdStrUtil.urlEncode(advert.getSection()));
        }
        if (advert.getRefreshType() >= 0) {
            builder.append("&")
                    .append("refresh_type").append("=").append(AdStrUtil.urlEncode(advert.getRefreshType()));
        }
        if (!TextUtils.isEmpty(advert.getMediaId())) {
            builder.append("&")
                    .append("media_id").append("=").append(AdStrUtil.urlEncode(advert.getMediaId()));
        }
        // A WeChat mini program takes precedence: it sends openAppType=1 even if isOpenApp is also
        // true. A plain open-app advert sends 0, and an advert that is neither omits the key.
        if (advert.isWXMiniProgram()) {
            builder.append("&")
                    .append("openAppType").append("=").append(1);
        } else if (advert.isOpenApp()) {
            builder.append("&")
                    .append("openAppType").append("=").append(0);
        }
        appendExtraReportParam(advert, builder);
        return AdPing.createUrl(builder.toString());
    }

    /**
     * Real-time click parameters. The fixed block is the same as in createClickParams, and the
     * extra real-time fields follow createRtPingEvent. Section and media_id are not sent, and a
     * null advert returns null.
     */
    public static String createRtClickParams(IAdvert advert) {
        if (advert == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("oid").append("=").append(AdStrUtil.urlEncode(advert.getOid())).append("&")
                .append("cid").append("=").append(AdStrUtil.urlEncode(advert.getCid())).append("&")
                .append("loid").append("=").append(AdStrUtil.urlEncode(advert.getLoid())).append("&")
                .append("channel").append("=").append(AdStrUtil.urlEncode(advert.getChannel())).append("&")
                .append("index").append("=").append(AdStrUtil.urlEncode(advert.getIndex())).append("&")
                .append("seq").append("=").append(AdStrUtil.urlEncode(advert.getSeq())).append("&")
                .append("soid").append("=").append(AdStrUtil.urlEncode(advert.getSoid())).append("&")
                .append("openApp").append("=").append(AdStrUtil.urlEncode(advert.getClickOpenApp())).append("&")
                .append("server_data").append("=").append(AdStrUtil.urlEncode(advert.getServerData())).append("&")
                .append("exp_action").append("=").append(AdStrUtil.urlEncode(advert.getExpAction())).append("&")
                .append("appid_installed").append("=").append(advert.getInstallState()).append("&")
                .append("loc").append("=").append(AdStrUtil.urlEncode(advert.getLoc())).append("&")
                .append("click_data").append("=").append(AdStrUtil.urlEncode(advert.getClickData())).append("&")
                .append("app_channel").append("=").append(AdStrUtil.urlEncode(AdAppInfoManager.getInstance().getInstallFrom())).append("&")
                .append("dtype").append("=").append(AdStrUtil.urlEncode("3"));
        // Negative replace_type and refresh_type values are omitted, matching the real-time
        // exposure builder.
        if (advert.getReplaceType() >= 0) {
            builder.append("&")
                    .append("replace_type").append("=").append(advert.getReplaceType());
        }
        if (advert.getRefreshType() >= 0) {
            builder.append("&")
                    .append("refresh_type").append("=").append(AdStrUtil.urlEncode(advert.getRefreshType()));
        }
        // 补充以下上报参数
        builder.append("&")
                .append("order_source").append("=").append(AdStrUtil.urlEncode(advert.getOrderSource()))
                .append("&")
                .append("sub_type").append("=").append(AdStrUtil.urlEncode(advert.getSubType()))
                .append("&")
                .append("order_class").append("=").append(AdStrUtil.urlEncode(advert.getOrderClass()));
        // Same loid 2 rule as the real-time exposure builder, written with a leading separator.
        if (advert.getLoid() == 2) {
            int isCollapsed = advert.isCollapsed() ? 1 : 0;
            builder.append("&")
                    .append("is_collapsed").append("=").append(isCollapsed);
        }

        if (!TextUtils.isEmpty(advert.getArticleId())) {
            builder.append("&")
                    .append("article_id").append("=").append(advert.getArticleId());
        }
        // Same precedence as createClickParams: mini program gives 1, otherwise open app gives 0,
        // otherwise the key is omitted.
        if (advert.isWXMiniProgram()) {
            builder.append("&")
                    .append("openAppType").append("=").append(1);
        } else if (advert.isOpenApp()) {
            builder.append("&")
                    .append("openAppType").append("=").append(0);
        }
        appendExtraReportParam(advert, builder);
        return AdPing.createUrl(builder.toString());
    }

    /**
     * Returns an empty string rather than null for a null advert, unlike the click builders. Only
     * oid, cid and dtype are sent.
     */
    public static String createVideoPlayParams(IAdvert advert) {
        if (advert == null) {
            return "";
        }
        StringBuilder params = new StringBuilder();
        params.append("oid").append("=").append(AdStrUtil.urlEncode(advert.getOid())).append("&")
                .append("cid").append("=").append(AdStrUtil.urlEncode(advert.getCid())).append("&")
                .append("dtype").append("=").append(AdStrUtil.urlEncode("3"));
        return AdPing.createUrl(params.toString());
    }

    /**
     * Also returns an empty string for a null advert. Unlike every other builder here, the result
     * is not passed through AdPing.createUrl and no extra report parameters are added.
     */
    public static String createRtVideoMindParams(IAdvert advert) {
        if (advert == null) {
            return "";
        }
        StringBuilder params = new StringBuilder();
        // appversion, pf and chid are fixed literals rather than values read from the advert.
        // omgid is only protected against null by nonNullString and is not url encoded.
        params.append("oid").append("=").append(AdStrUtil.urlEncode(advert.getOid())).append("&")
                .append("appversion").append("=").append(AdStrUtil.urlEncode("210314")).append("&")
                .append("pf").append("=").append(AdStrUtil.urlEncode("aphone")).append("&")
                .append("viewid").append("=").append(AdStrUtil.urlEncode(advert.getViewId())).append("&")
                .append("channel").append("=").append(AdStrUtil.urlEncode(advert.getChannel())).append("&")
                .append("loid").append("=").append(AdStrUtil.urlEncode(advert.getLoid())).append("&")
                .append("loc").append("=").append(AdStrUtil.urlEncode(advert.getLoc())).append("&")
                .append("order_source").append("=").append(AdStrUtil.urlEncode(advert.getOrderSource())).append("&")
                .append("order_class").append("=").append(AdStrUtil.urlEncode(advert.getOrderClass())).append("&")
                .append("omgid").append("=").append(AdStrUtil.nonNullString(AdAppInfoManager.getInstance().getOmgId())).append("&")
                .append("chid").append("=").append(AdStrUtil.urlEncode(5));
        return params.toString();
    }

    /**
     * Returns null for empty input, for JSON that has no url key, or when parsing throws; any
     * Throwable is logged and swallowed. failedCount and extraReportUrl are not read, so they keep
     * their defaults.
     */
    public static PingEvent fromString(String pingEventStr) {
        if (TextUtils.isEmpty(pingEventStr)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(pingEventStr);
            if (!obj.has("url")) {
                return null;
            }
            String url = obj.getString("url");
            PingEvent event = new PingEvent(url);
            if (obj.has("body")) {
                event.body = obj.getString("body");
            }
            if (obj.has("method")) {
                event.method = obj.getString("method");
            }
            if (obj.has("pingOids")) {
                event.pingOids = obj.getString("pingOids");
            }
            if (obj.has("isInner")) {
                // The flags are stored as integers, and only the value 1 means true; any other
                // number gives false.
                event.isInner = (obj.getInt("isInner") == 1);
            }
            if (obj.has("useGzip")) {
                event.useGzip = (obj.getInt("useGzip") == 1);
            }
            if (obj.has("reportType")) {
                event.reportType = obj.getInt("reportType");
            }
            return event;
        } catch (Throwable e) {
            ALog.getInstance().e(e.getMessage());
        }
        return null;
    }

    /**
     * Writes isInner and useGzip always, and url, method, pingOids and body only when non-empty.
     * An event with an empty url therefore serializes to JSON without a url key, and fromString
     * returns null for it. A JSONException yields an empty string, which fromString also maps to
     * null.
     */
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            if (isInner) {
                obj.put("isInner", 1);
            } else {
                obj.put("isInner", 0);
            }
            if (!TextUtils.isEmpty(url)) {
                obj.put("url", url);
            }
            if (!TextUtils.isEmpty(method)) {
                obj.put("method", method);
            }
            if (!TextUtils.isEmpty(pingOids)) {
                obj.put("pingOids", pingOids);
            }
            if (!TextUtils.isEmpty(body)) {
                obj.put("body", body);
            }
            if (useGzip) {
                obj.put("useGzip", 1);
            } else {
                obj.put("useGzip", 0);
            }
            if (reportType != 0) {
                obj.put("reportType", reportType);
            }
            return obj.toString();
        } catch (JSONException e) {
            ALog.getInstance().e(e.getMessage());
            return "";
        }
    }

    // 额外补充一些上报使用的基础参数,如果以下字段为空则不进行上报
    private static void appendExtraReportParam(IAdvert advert, StringBuilder appendTo) {
        // Appends each extra pair with a leading "&", with both key and value url encoded. Null
        // entries and entries with an empty key or value are skipped. For example, the map {a=1,
        // b=""} appends only "&a=1". Pairs appear in the map's iteration order, and a null or
        // empty map adds nothing.
        if (advert == null || appendTo == null) {
            return;
        }
        Map<String, String> extraParams = advert.getExtraReportParamMap();
        if (AdCommonUtil.isEmpty(extraParams)) {
            return;
        }
        for (Map.Entry<String, String> param : extraParams.entrySet()) {
            if (param == null) {
                continue;
            }
            String key = param.getKey();
            String value = param.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            appendTo.append("&")
                    .append(AdStrUtil.urlEncode(key)).append("=").append(AdStrUtil.urlEncode(value));
        }
    }
}
