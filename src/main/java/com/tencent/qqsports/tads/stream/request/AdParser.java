/*
 * Turns an ad server JSON reply into the maps that an ad request transfer holds. parseAdJson walks
 * the index array into per-channel items, building their slots with toAdItem. It then hands the
 * order array to toOrderList, which builds each order through toAdOrder. toAdOrder reads flat
 * fields first and then runs handleIterator, whose helpers read nested objects and arrays and may
 * use fields set before them, such as cid and resourceUrl0. setOrderMap and setChannelMap run only
 * when no exception reaches parseAdJson's catch.
 */
package com.tencent.qqsports.tads.stream.request;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.constants.AdParam;
import com.tencent.qqsports.tads.common.data.AdLocItem;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.ChannelAdItem;
import com.tencent.qqsports.tads.common.data.ReportItem;
import com.tencent.qqsports.tads.common.data.WXMiniProgram;
import com.tencent.qqsports.tads.common.report.exception.InvalidAdJsonException;
import com.tencent.qqsports.tads.common.report.exception.ParseOrderException;
import com.tencent.qqsports.tads.common.report.ping.AdPing;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdStrUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parse methods; nothing is kept between calls.
 */
public final class AdParser {

    /**
     * Returns false for a null transfer, empty content, a non-zero ret or a missing index array,
     * and in those cases leaves the transfer untouched. Otherwise it returns true, even when a
     * parse error is caught and reported, so callers such as RtStreamSsp judge success by the maps
     * set on the transfer.
     */
    public static boolean parseAdJson(String adContent, AbstractSspRequestTransfer requestTransfer) {
        ALog.getInstance().v("parseAdJson:" + adContent);
        if (requestTransfer == null || TextUtils.isEmpty(adContent)) {
            return false;
        }
        try {
            JSONObject adJson = new JSONObject(adContent);
            // getInt throws when ret is absent or not numeric, which ends in the catch below
            // rather than in the false branch.
            int ret = adJson.getInt("ret");
            if (ret != 0) {
                return false;
            }
            if(!adJson.has("index")){
                return false;
            }
            // Set before the loop because each slot item below copies requestTransfer.date;
            // without cur_date the items get whatever date the transfer already had.
            if (adJson.has("cur_date")) {
                requestTransfer.setDate(adJson.optString("cur_date"));
            }
            String requestId = requestTransfer.getRequestId();
            HashMap<String, ChannelAdItem> channelMap = new HashMap<>();
            HashMap<String, AdOrder> orderMap = new HashMap<>();
            JSONArray indexArray = adJson.getJSONArray("index");
            int length = indexArray.length();
            for (int i = 0; i < length; i++) {
                // Null entries are skipped; any other non-object entry makes getJSONObject throw
                // and ends the whole parse.
                if (indexArray.isNull(i)) {
                    continue;
                }
                JSONObject indexJson = indexArray.getJSONObject(i);
                Iterator<String> indexJsonIterator = indexJson.keys();
                // getString throws when an entry has no channel, which also aborts the parse.
                String channelName = indexJson.getString("channel");
                // Once the transfer already holds this channel, its own map replaces the local
                // one after taking the channels parsed so far, so this and all later channels
                // merge into the existing items instead of a fresh map.
                if (requestTransfer.channelMap.get(channelName) != null && channelMap != requestTransfer.channelMap) {
                    requestTransfer.channelMap.putAll(channelMap);
                    channelMap = requestTransfer.channelMap;
                }
                // Reusing an existing item lets slots from repeated entries for one channel
                // collect on the same ChannelAdItem.
                ChannelAdItem channelAdItem = channelMap.get(channelName);
                if (channelAdItem == null) {
                    channelAdItem = new ChannelAdItem();
                }
                channelAdItem.setChannel(channelName);
                if (indexJson.has("channel_id")) {
                    channelAdItem.setChannelId(indexJson.getInt("channel_id"));
                }
                // Every key other than channel and channel_id is a slot name, and its value must
                // be an object or getJSONObject throws.
                while (indexJsonIterator.hasNext()) {
                    final String key = indexJsonIterator.next();
                    if ((key != null) && !"channel".equals(key) && !"channel_id".equals(key)) {
                        JSONObject adObj = indexJson.getJSONObject(key);

                        AdLocItem pgItem = toAdItem(adObj);
                        if (pgItem == null) {
                            continue;
                        }
                        // Each slot is stamped with the transfer's current date and request id
                        // before being stored under its slot key.
                        pgItem.setDate(requestTransfer.date);
                        pgItem.setRequestId(requestId);
                        channelAdItem.setAdItem(key, pgItem);
                    }
                }
                channelMap.put(channelName, channelAdItem);
            }
            // Orders are optional; without an order key the empty orderMap is still set on the
            // transfer.
            if (adJson.has("order")) {
                toOrderList(orderMap, adJson.optJSONArray("order"), requestTransfer);
            }
            requestTransfer.setOrderMap(orderMap);
            requestTransfer.setChannelMap(channelMap);
        } catch (Throwable ex) {
            // Any throwable, including the JSONExceptions above, is reported together with the raw
            // content. The maps are then not set, though a transfer channelMap merged through
            // putAll may already hold new entries.
            AdPing.doExceptionPing(new InvalidAdJsonException(ex.getMessage()), adContent);
        }
        return true;
    }

    /*************************解析广告**************************/

    /**
     * json串解析成pos广告
     */
    private static AdLocItem toAdItem(JSONObject posJson) throws JSONException {
        if (null == posJson) {
            return null;
        }
        String rot = posJson.has("rot") ? posJson.optString("rot") : null;
        String loc = posJson.has("loc") ? posJson.optString("loc") : null;
        AdLocItem item = new AdLocItem(loc, rot);

        if (posJson.has("section")) {
            item.setSectionArray(posJson.optString("section"));
        }
        if (posJson.has("seq")) {
            item.setSeqArray(posJson.optString("seq"));
        }
        if (posJson.has("index")) {
            item.setIndex(posJson.optString("index"));
        }
        if (posJson.has("server_data")) {
            item.setServerDataArr(posJson.optString("server_data"));
        }
        if (posJson.has("date")) {
            item.setDateArray(posJson.optString("date"));
        }
        if (posJson.has("newsid")) {
            item.setNewsIdArray(posJson.optString("newsid"));
        }
        if (posJson.has("simi")) {
            item.setSimiArray(posJson.optString("simi"));
        }
        if (posJson.has("match_newsid")) {
            item.setMatchNewsIdArray(posJson.optString("match_newsid"));
        }
        if (posJson.has("uoid")) {
            item.setUoidArray(posJson.optString("uoid"));
        }
        if(posJson.has("subtype")) {
            item.setSubTypeArray(posJson.optString("subtype"));
        }
        if (posJson.has("replace_type")) {
            item.setReplaceTypeArray(posJson.optString("replace_type"));
        }
        if (posJson.has("order_source")) {
            item.setOrderSourceArray(posJson.optString("order_source"));
        }
        if (posJson.has("empty_ad_report_url")) {
            item.setEmptyAdReportUrl(posJson.optJSONArray("empty_ad_report_url"));
        }
        return item;
    }

    /**
     * json串转成广告列表
     */
    private static void toOrderList(HashMap<String, AdOrder> orderList, JSONArray jsonArray,
                                    AbstractSspRequestTransfer requestTransfer) throws JSONException {
        if (jsonArray == null) {
            return;
        }
        final int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            final JSONObject obj = jsonArray.getJSONObject(i);
            if (obj != null) {
                try {
                    AdOrder order = new AdOrder();
                    order.icon = "";//初始化值
                    toAdOrder(order, obj);
                    // optString yields an empty string for a missing oid, so such orders are
                    // dropped.
                    if (!TextUtils.isEmpty(order.oid)) {
                        if (TextUtils.isEmpty(order.icon)) {
                            order.icon = requestTransfer.defIcon;
                        }
                        // longTitle, when present, replaces title: title "A" with longTitle "A
                        // long" gives title "A long".
                        if (!TextUtils.isEmpty(order.longTitle)) {
                            order.title = order.longTitle;
                        }
                        orderList.put(order.oid, order);
                        // Set after the put, which still works because the map holds the same
                        // object.
                        order.expAction = requestTransfer.expAction;
                        order.requestId = requestTransfer.requestId;
                    }
                } catch (Throwable e) {
                    AdPing.doExceptionPing(new ParseOrderException(e.getMessage()), "parse_order->" + obj.toString());
                }
            }
        }
    }

    /**
     * 解析广告内容
     */
    private static void toAdOrder(AdOrder order, JSONObject obj) {
        if (order == null || obj == null) {
            return;
        }
        order.cid = obj.optString("cid");
        order.oid = obj.optString("oid");
        order.uoid = obj.optString("uoid");
        order.soid = obj.optString("soid");
        order.loc = obj.optString("loc");
        order.resourceUrl0 = obj.optString("resource_url0");
        order.resourceUrl1 = obj.optString("resource_url1");
        order.resourceUrl2 = obj.optString("resource_url2");
        order.vid = obj.optString("video");
        //不能分享当且仅当shareable=1
        order.shareable = !(AdCommonUtil.parseInt(obj.optString("shareable"), 1) == 1);
        // 启用关闭按钮：只要unlike_btn=1，则可以启用
        order.enableClose = AdCommonUtil.parseInt(obj.optString("unlike_btn"), 1) == 1;
        order.subType = AdCommonUtil.parseInt(obj.optString("sub_type"), 0);
        order.url = obj.optString("url");
        order.title = obj.optString("title");
        order.navTitle = obj.optString("navTitle");
        order.longTitle = obj.optString("longTitle");
        order.shareTitle = obj.optString("shareTitle");
        order.shareUrl = obj.optString("shareUrl");
        order.abstractStr = obj.optString("abstract");
        order.wxDirectLink = obj.optString("wxDirectLink");
        order.downloadIcon = obj.optString("downloadIcon");
        order.thumbnails = obj.optString("thumbnails");
        order.pingData = obj.optString("ping_data");
        //点击监测串
        order.clickData = obj.optString("click_data");
        //客户自定义logo
        order.icon = obj.optString("icon");
        //品牌logo
        order.brandIcon = obj.optString("brandIcon");
        order.hideIcon = AdCommonUtil.parseInt(obj.optString("hideIcon"), 0) == 1;
        //创意宽
        order.imgW = AdCommonUtil.parseInt(obj.optString("imagew"), 0);
        //创意高
        order.imgH = AdCommonUtil.parseInt(obj.optString("imageh"), 0);
        order.actType = AdCommonUtil.parseInt(obj.optString("act_type"), 0);
        order.size = AdCommonUtil.parseInt(obj.optString("size"), 0);
        order.openScheme = obj.optString("open_scheme");
        order.openPkg = obj.optString("open_pkg");
        //渠道名称
        order.dspName = obj.optString("dsp_name");
        //广告内容展示信息icon
        order.adIcon = obj.optString("adIcon");
        //广告主名称
        order.advertiser = obj.optString("advertiser");
        //广告广告主id
        order.advertiserId = obj.optString("advertiser_id");
        //广告产品id
        order.productId = obj.optString("product_id");
        //广告产品类型
        order.productType = obj.optString("product_type");
        //广告行业id
        order.industryId = obj.optString("industry_id");
        //反馈链接
        order.feedbackReportUrl = obj.optString("feedbackReportUrl");
        order.isGdtDownload = AdCommonUtil.parseInt(obj.optString("isGdtH5Download"), 0) == 1;
        //视频物料url
        order.videoUrl = obj.optString("video_url");
        //视频物料ping
        order.videoReportUrl = obj.optString("video_report_url");
        order.orderClass = AdCommonUtil.parseInt(obj.optString("order_class"), 0);
        order.extraReportUrl = obj.optString("extraReportUrl");
        //新增icon，url link形式
        order.iconUrl = obj.optString("icon_url");
        //隐藏反馈
        order.hideComplaint = AdCommonUtil.parseInt(obj.optString("hideComplaint"), 0) == 1;
        // Unlike the flags around it, this keeps the raw number, defaulting to 1 when absent.
        order.useVideoImmerseView = AdCommonUtil.parseInt(obj.optString("useVideoImmerseView"), 1);
        order.enableLandscape = AdCommonUtil.parseInt(obj.optString("enableLandscape"), 0) == 1;
        order.viewReportUrl = obj.optString("viewReportUrl");
        // Derived from the viewid query parameter of viewReportUrl, so it has to come after that
        // field is read.
        order.viewId = AdStrUtil.getUrlParam(order.viewReportUrl, "viewid");
        //webview链接
        order.complaintUrl = obj.optString("complaintUrl");
        order.effectReportUrl = obj.optString("effectReportUrl");
        if(TextUtils.isEmpty(order.effectReportUrl)){
            //效果返回url，有可能用downloadReportUrl字段
            order.effectReportUrl = obj.optString("downloadReportUrl");
        }
        //微信小程序
        try {
            // Only JsonSyntaxException is caught; when it is thrown, wxMiniProgram keeps its
            // previous value.
            order.wxMiniProgram = (new Gson()).fromJson(obj.optString("open_mini_program"), WXMiniProgram.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        order.avoidDialog = AdCommonUtil.parseInt(obj.optString("avoidDialog"), 0) == 1;
        // 进度条frame 默认1
        order.jdtFrame = AdCommonUtil.parseInt(obj.optString("jdt_frame"), 1);
        // 大开屏视频时长
        order.videoTime = AdCommonUtil.parseInt(obj.optString("video_time"), 5);
        //富媒体物料id
        order.richMediaId = obj.optString("rich_media_id");
        order.richMediaType = AdCommonUtil.parseInt(obj.optString("rich_media_type"), 0);
        order.richMediaUrl = obj.optString("rich_media_url");
        // 赛事id，格式 1001,1002,1003
        order.matchIds = obj.optString("match_id").split(",");
        // 处理 column_id字段(格式"1230,1231,1234")
        handleColumnId(order, obj);
        // Runs last because its helpers read cid and resourceUrl0, which are set above.
        handleIterator(order, obj);
    }

    /**
     * 解析栏目id
     */
    private static void handleColumnId(AdOrder order, JSONObject obj) {
        // Uses the same split rule as matchIds, so a missing column_id gives a list holding one
        // empty string.
        String[] split = obj.optString("column_id").split(",");
        List<String> tempList = Arrays.asList(split);
        // The fixed-size Arrays.asList view is copied into an ArrayList so the stored list can be
        // changed.
        order.columnIds = new ArrayList<>(tempList);
    }

    /**
     * Scans every key of the order object and dispatches object and array values by key name;
     * other value types and unknown keys are ignored.
     */
    private static void handleIterator(AdOrder order, JSONObject obj) {
        Iterator<String> iterator = obj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object valueObj = obj.opt(key);
            if (valueObj instanceof JSONObject) {
                handleJSONObject(key, valueObj, order);
            } else if (valueObj instanceof JSONArray) {
                handleJSONArray(key, valueObj, order);
            }
        }
    }

    /**
     * The casts hold because handleIterator passes only JSONObject values here.
     */
    private static void handleJSONObject(String key, Object valueObj, AdOrder order) {
        switch (key) {
            case "creative_click_map":
                toCreateClickMap(order, (JSONObject) valueObj);
                break;
            case "download":
                toDownloadItem((JSONObject) valueObj, order);
                break;
            case "creative_plugin":
                toCommentInfoWithSum(order, (JSONObject) valueObj);
                break;
            default:
                break;
        }
    }

    /**
     * Each case builds a new list and replaces the matching order field, rather than appending to
     * an earlier one.
     */
    private static void handleJSONArray(String key, Object valueObj, AdOrder order) {
        switch (key) {
            case "reportUrlOther":
                order.mmaApiList = toReportItem((JSONArray) valueObj);
                break;
            case "reportUrlSdk":
                order.mmaSdkList = toReportItem((JSONArray) valueObj);
                break;
            case "resource_urlList":
                setPhotoUrls((JSONArray) valueObj, order);
                break;
            case "reportPlaySecs":
                toPlaySecondsItem((JSONArray) valueObj, order);
                break;
            case "clickReportUrlOther":
                toReportClickItem((JSONArray) valueObj, order);
                break;
            case "webp":
                useWebpFodder((JSONArray) valueObj, order);
                break;
            default:
                break;
        }
    }

    /**
     * 判断参数是否非空且不为0
     */
    private static boolean isValidStr(String param) {
        if (TextUtils.isEmpty(param) || "0".equals(param)) {
            return false;
        }
        return true;
    }

    /**
     * 解析创意点击配置
     */
    private static void toCreateClickMap(AdOrder order, JSONObject obj) {
        if (order == null || obj == null) {
            return;
        }
        JSONObject creativeClickMap = obj.optJSONObject(order.cid);
        if (creativeClickMap != null) {
            int openType = -1;
            if (creativeClickMap.has("open_type")) {
                openType = creativeClickMap.optInt("open_type");
                order.jumpType = openType;
            }
            if (creativeClickMap.has("params")) {
                // 使用scheme
                if (openType == AdParam.JUMP_SCHEME) {
                    order.jumpScheme = creativeClickMap.optString("params");
                }
            }
        }
    }

    /**
     * 下载参数
     */
    private static void toDownloadItem(JSONObject obj, AdOrder order) {
        if (obj == null || order == null) {
            return;
        }
        final String pkg = obj.optString("pkg");
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        final String version = obj.optString("version");
        final int versionInt = AdCommonUtil.parseInt(version, 0);
        if (versionInt <= 0) {
            return;
        }
        final int size = obj.optInt("size");
        if (size <= 0) {
            return;
        }
        boolean isGdtDownload = AdCommonUtil.parseInt(obj.optString("is_gdt_download"), 0) == 1;
        final String curl = obj.optString("url_android");
        if (!AdCommonUtil.isHttp(curl) && !isGdtDownload) {
            return;
        }
        order.pkgLogo = obj.optString("logo");
        order.pkgName = pkg;
        order.pkgUrl = curl;
        order.pkgNameCh = obj.optString("name");
        order.pkgVersion = versionInt;
        order.pkgSize = size;
        order.isGdtDownload = isGdtDownload;
        // auto_install, appid and editor_intro are optional, and absent keys keep the order's
        // prior values.
        if (obj.has("auto_install")) {
            order.autoInstall = obj.optInt("auto_install") == 1;
        }
        if (obj.has("appid")) {
            order.pkgAppId = obj.optString("appid");
        }
        if (obj.has("editor_intro")) {
            order.pkgEditorIntro = obj.optString("editor_intro");
        }
    }

    /**
     * 使用webp资源
     */
    private static void useWebpFodder(JSONArray array, AdOrder order) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ||
                !AdConfig.getInstance().isUseWebp()) {
            // 低于Android 4.0，或者未开启webp
            return;
        }
        String fileName;
        String fileUrl;
        String url0 = order.resourceUrl0;
        if (url0 != null && url0.contains("?")) {
            url0 = url0.substring(0, url0.indexOf("?"));
        }
        int leng = array.length();
        for (int i = 0; i < leng; i++) {
            // A per-entry error is logged and skipped, so the rest of the array is still checked.
            try {
                JSONObject jo = array.optJSONObject(i);
                if(jo != null) {
                    fileName = jo.optString("name");
                    fileUrl = jo.optString("url");
                    if (isValidStr(fileName) && isValidStr(fileUrl) && url0 != null && url0.endsWith(fileName) && fileUrl.contains(fileName)) {
                        order.resourceUrl0 = fileUrl;
                    }
                }
            } catch (Throwable e) {
                ALog.getInstance().e(e.getMessage());
            }
        }
    }

    /**
     * 转mma播放监测list
     */
    private static ArrayList<String> toReportItem(JSONArray array) {
        if (null == array) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        try {
            final int len = array.length();
            for (int i = 0; i < len; i++) {
                final JSONObject curl = array.optJSONObject(i);
                if (null == curl) {
                    continue;
                }
                final String urlStr = curl.optString("url");
                if (isValidStr(urlStr)) {
                    list.add(urlStr);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 转播放时长监测上报结构
     */
    private static void toPlaySecondsItem(JSONArray array, AdOrder order) {
        if (null == array || order == null) {
            return;
        }
        ArrayList<ReportItem> list = new ArrayList<>();
        try {
            final int len = array.length();
            for (int i = 0; i < len; i++) {
                final JSONObject obj = array.optJSONObject(i);
                if (null == obj) {
                    continue;
                }
                final String url = obj.optString("url");
                if (!AdCommonUtil.isHttp(url)) {
                    continue;
                }
                int type = obj.optInt("type", -1);
                if (type != 1 && type != 2 && type != 0) {
                    continue;
                }
                String param = obj.optString("report_param");
                int reportSecond = AdCommonUtil.parseInt(param, -1);
                if (reportSecond < 0) {
                    continue;
                }
                ReportItem reportItem = new ReportItem();
                reportItem.url = url;
                reportItem.param = reportSecond;
                reportItem.type = type;
                list.add(reportItem);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        order.playSecondsReportList = list;
    }

    /**
     * click监测上报，只处理clicktype=1；reporttype=1归入api列表，其余归入sdk列表
     */
    private static void toReportClickItem(JSONArray array, AdOrder order) {
        if (null == array || null == order) {
            return;
        }
        ArrayList<String> apiClickUrls = new ArrayList<>();
        ArrayList<String> sdkClickUrls = new ArrayList<>();
        try {
            final int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.getJSONObject(i);
                String url = object.optString("url");
                int reportType = object.optInt("reporttype");
                int clickType = object.optInt("clicktype");
                if (clickType != 1){
                    continue;
                }
                if (reportType == 1) {
                    apiClickUrls.add(url);
                } else {
                    sdkClickUrls.add(url);
                }
            }
        } catch (JSONException e) {
            ALog.getInstance().e(e.getMessage());
        }
        order.mmaSdkClkList = sdkClickUrls;
        order.mmaApiClkList = apiClickUrls;
    }

    /**
     * The three lists are filled independently, each skipping empty values, so the same index
     * refers to the same photo across lists only when every entry has all three fields.
     */
    private static void setPhotoUrls(JSONArray urls, AdOrder order) {
        if (urls == null || order == null) {
            return;
        }
        ArrayList<String> photoUrlList = new ArrayList<>();
        ArrayList<String> photoClickUrlList = new ArrayList<>();
        ArrayList<String> photoTitleList = new ArrayList<>();
        int length = urls.length();
        for (int i = 0; i < length; i++) {
            JSONObject object = urls.optJSONObject(i);
            if (object == null) {
                continue;
            }
            String photoUrl = object.optString("url");
            if (!TextUtils.isEmpty(photoUrl)) {
                photoUrlList.add(photoUrl);
            }
            String clickUrl = object.optString("click_url");
            if (!TextUtils.isEmpty(clickUrl)) {
                photoClickUrlList.add(clickUrl);
            }
            String photoTitle = object.optString("title");
            if (!TextUtils.isEmpty(photoTitle)) {
                photoTitleList.add(photoTitle);
            }
        }
        order.photoUrls = photoUrlList;
        order.photoClickUrls = photoClickUrlList;
        order.photoTitles = photoTitleList;
    }

    /**
     * Reads creative_plugin.landing_info.commentSum as a string; without landing_info, commentSum
     * is left unchanged.
     */
    private static void toCommentInfoWithSum(AdOrder order, JSONObject obj) {
        if (order == null || obj == null) {
            return;
        }
        JSONObject landingInfo = obj.optJSONObject("landing_info");
        if (landingInfo != null) {
            order.commentSum = landingInfo.optString("commentSum");
        }
    }
}
