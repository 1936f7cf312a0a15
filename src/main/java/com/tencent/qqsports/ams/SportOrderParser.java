/*
 * Turns splash-ad server responses into the splash SDK's data objects; each response is a JSON
 * string whose "adList" field holds a second JSON string that is parsed again. The preload path
 * builds a SplashCache with per-channel location items keyed by "channel" and an order map keyed
 * by uoid. The real-time path builds a TadOrderBean with at most two entries: first the order
 * flagged "splash_optimal", then either a brand order looked up from cached data or an effect
 * order merged with the cached order of the same uoid. Both paths send every order object through
 * the key-by-key parseOrder, which also writes several settings into the RealTimeSplashConfig
 * singleton when called with isFirst set. Failures are logged and reported through EventCenter
 * instead of being thrown.
 */
package com.tencent.qqsports.ams;

import android.text.TextUtils;

import com.tencent.ams.adcore.data.SpaParams;
import com.tencent.ams.adcore.gesture.ActionBtnInfo;
import com.tencent.ams.adcore.gesture.AdEasterEggInfo;
import com.tencent.ams.adcore.gesture.AdGestureInfo;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.data.DefaultOrderParser;
import com.tencent.ams.splash.data.OrderParser;
import com.tencent.ams.splash.data.RealTimeSplashConfig;
import com.tencent.ams.splash.data.RotInfo;
import com.tencent.ams.splash.data.SplashCache;
import com.tencent.ams.splash.data.TadEmptyItem;
import com.tencent.ams.splash.data.TadLocItem;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.data.TadOrderBean;
import com.tencent.ams.splash.data.TadPojo;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.utility.TadUtil;
import com.tencent.qqsports.tads.common.util.AdApkUtil;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited helpers such as findBrandOrderByRotInfo, getCachedOrderMap,
 * getCachedOrderIndex, parseMMAUrl and parseAdShareInfo for cached data and sub-objects, and
 * overrides both parseOrder variants with its own key mapping.
 */
public class SportOrderParser extends DefaultOrderParser implements OrderParser {

    private static final String TAG = "NewsOrderParser";

    /**
     * Returns null for empty input, an empty "adList", a nonzero "ret", a missing "index" or any
     * exception; otherwise it returns a SplashCache whose index map comes from parseIndex and
     * whose order map comes from parserOrderMap. The "data" object is saved through SportSspData
     * before the orders are parsed, so that side effect stays in place even if order parsing later
     * throws.
     */
    @Override
    public SplashCache parsePreload(String reqId, String orderStr) {
        SLog.d(TAG, "parsePreload:" + orderStr);
        if (TextUtils.isEmpty(orderStr)) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(orderStr);
            String adListStr = jsonObject.optString("adList");
            if (TextUtils.isEmpty(adListStr)) {
                return null;
            }
            JSONObject adJsonObj = new JSONObject(adListStr);
            // getInt throws when "ret" is absent or not numeric; the catch below then turns that
            // into a null result.
            if (adJsonObj.getInt("ret") != 0) {
                return null;
            }
            if (!adJsonObj.has("index")) {
                return null;
            }

            // A missing "ams_abtest" becomes an empty string, so the cache never holds a null test
            // id from this line.
            String ambTest = adJsonObj.optString("ams_abtest", "");

            SplashCache splashCache = new SplashCache();
            splashCache.setAmsABTest(ambTest);
            splashCache.setIndexMap(parseIndex(reqId, adJsonObj.getJSONArray("index")));
            SportSspData.getInstance().saveReportMarco(adJsonObj.optJSONObject("data"));

            // parserOrderMap returns null when "order" is absent, so the cache's order map can be
            // null while its index map is filled.
            splashCache.setOrderMap(parserOrderMap(adJsonObj));
            splashCache.setIpv4PingUrl(adJsonObj.optString("ip_ping_url"));
            return splashCache;
        } catch (Throwable throwable) {
            SLog.e(TAG, "parseAdJson error.", throwable);
            EventCenter.getInstance().fireReportException(throwable, "parseAdJson error.");
            return null;
        }
    }

    /**
     * Unlike parsePreload, an exception thrown after the bean is created returns the bean with
     * whatever entries were already added, not null. Null comes only from empty input or from
     * missing adList, index, location or rotation data. The steps run in a fixed order: take the
     * first index entry, build a one-rotation location item, add the optimal order, apply abtest
     * ids, then add the brand or effect order chosen by that rotation's order type.
     */
    @Override
    public TadOrderBean parseRealTime(String reqId, String orderStr) {
        SLog.d(TAG, "parseRealTime:" + orderStr);
        if (TextUtils.isEmpty(orderStr)) {
            return null;
        }
        TadOrderBean tadOrderBean = new TadOrderBean();
        try {
            JSONObject json = new JSONObject(orderStr);
            String adList = json.optString("adList");
            JSONObject adJsonObj = getRealtimeAdList(adList);
            // index
            JSONArray indexArray = adJsonObj == null ? null : adJsonObj.getJSONArray("index");
            if (indexArray == null || indexArray.length() < 1) {
                return null;
            }
            // Only the first index entry is used in the real-time path; any further entries are
            // ignored.
            TadLocItem locItem = parseRealTimeIndexItem(reqId, indexArray.getJSONObject(0));
            if (locItem == null) {
                return null;
            }
            RotInfo[] rotInfos = locItem.getRotInfos();
            if (rotInfos == null || rotInfos.length < 1) {
                return null;
            }
            // first order
            TadOrder firstOrder = readOrderFromList(adJsonObj, true);
            fillRealTimeOrder(firstOrder, locItem, tadOrderBean);
            // abtest
            fillRealTimeAbtest(adJsonObj);

            // parse old
            RotInfo rotInfo = rotInfos[0];
            // parseLocItem always builds exactly one rotation, so rotInfos[0] is the only one. Its
            // order type, derived from "order_source", decides between brand and effect parsing.
            parseRealtimeOrderOld(rotInfo, locItem, adJsonObj, tadOrderBean);
            tadOrderBean.setIpv4PingUrl(adJsonObj.optString("ip_ping_url"));
        } catch (Throwable throwable) {
            SLog.e(TAG, "parseRealTime error.", throwable);
            EventCenter.getInstance().fireReportException(throwable, "parseRealTime error.");
        }
        return tadOrderBean;
    }

    /**
     * Parses the nested adList string. It returns null on an empty string or a nonzero "ret", and
     * throws when "ret" is missing or the text is not a JSON object; the caller's catch handles
     * that case.
     */
    private JSONObject getRealtimeAdList(String adList) throws JSONException {
        if (TextUtils.isEmpty(adList)) {
            return null;
        }
        JSONObject adListJson = new JSONObject(adList);
        return adListJson.getInt("ret") != 0 ? null : adListJson;
    }

    /**
     * Wraps the optimal order in a fresh RotInfo built from its own oid, used as both oid and
     * uoid. Contract orders get order type 0 and all others 1, and the rotation is marked neither
     * empty nor low priority. When the order has no loc, it takes the location item's loc. Any
     * nonzero sub type is reset to 0 before the order is added to the bean's list.
     */
    private void fillRealTimeOrder(TadOrder tadOrder, TadLocItem locItem, TadOrderBean tadOrderBean) {
        if (tadOrder == null) {
            return;
        }
        if (TextUtils.isEmpty(tadOrder.loc)) {
            tadOrder.loc = locItem.getLoc();
        }
        if (tadOrder.subType != 0) {
            tadOrder.subType = 0;
        }
        RotInfo rotInfo = new RotInfo(tadOrder.oid);
        rotInfo.setUoid(tadOrder.oid);
        rotInfo.setOrderType(tadOrder.isContract ? 0 : 1);
        rotInfo.setEmptyOrder(false);
        rotInfo.setLowPriority(false);
        // n_server_data
        HashMap<String, String> appInfo = tadOrder.appInfo;
        if (appInfo != null && appInfo.containsKey("n_server_data")) {
            String n_server_data = appInfo.get("n_server_data");
            // A new map holding just this one key keeps the rotation's appInfo separate from the
            // order's own map, so later additions to one do not appear in the other; other appInfo
            // keys such as "n_soid" are not carried over.
            HashMap<String, String> appInfoEx = new HashMap<>();
            appInfoEx.put("n_server_data", n_server_data);
            rotInfo.setAppInfo(appInfoEx);
        }
        tadOrder.rotInfo = rotInfo;
        tadOrderBean.tadOrderList.add(tadOrder);
    }

    /**
     * Only a non-empty "ams_abtest" overwrites the test ids in the shared RealTimeSplashConfig, so
     * a response without it leaves the previously stored ids in place.
     */
    private void fillRealTimeAbtest(JSONObject adJsonObj) {
        String ambTest = adJsonObj.optString("ams_abtest", "");
        if (TextUtils.isEmpty(ambTest)) {
            return;
        }
        RealTimeSplashConfig.getInstance().setTestIds(ambTest);
    }

    /**
     * Order type 0 looks up a brand order from cached data by rotation; any other type goes
     * through parseEffectOrder. A null result adds nothing, which leaves the bean holding only the
     * optimal order, if there is one.
     */
    private void parseRealtimeOrderOld(RotInfo rotInfo, TadLocItem locItem, JSONObject adJsonObj,
                                       TadOrderBean tadOrderBean) {
        SLog.d(TAG, "parseRealtimeOrderOld, rotInfo: " + rotInfo);
        TadPojo tadPojo;
        if (rotInfo.getOrderType() == 0) {
            tadPojo = parseBrandOrder(rotInfo, locItem);
        } else {
            tadPojo = parseEffectOrder(adJsonObj, rotInfo, locItem);
        }
        if (tadPojo != null) {
            tadOrderBean.tadOrderList.add(tadPojo);
        }
    }

    /**
     * Scans "order" in array order and parses the first entry whose optimal flag equals isBest,
     * passing isBest on as isFirst so that only the optimal order updates RealTimeSplashConfig.
     * Example: for [{splash_optimal:0}, {splash_optimal:1}], true picks index 1 and false picks
     * index 0. A non-object entry counts as not optimal, so with isBest false such an entry is
     * selected and the method returns null without looking further.
     */
    private TadOrder readOrderFromList(JSONObject adJsonObj, boolean isBest) {
        JSONArray array = adJsonObj.optJSONArray("order");
        if (array == null || array.length() <= 0) {
            return null;
        }
        JSONObject jsonOrder = null;
        for (int i = 0; i < array.length(); ++i) {
            JSONObject candidate = array.optJSONObject(i);
            if (isBest == isBestRealTimeOrder(candidate)) {
                jsonOrder = candidate;
                break;
            }
        }
        return jsonOrder != null ? parseOrder(jsonOrder, isBest) : null;
    }

    private TadPojo parseBrandOrder(RotInfo rotInfo, TadLocItem locItem) {
        return findBrandOrderByRotInfo(rotInfo, locItem);
    }

    /**
     * For any oid other than "0" and "56", this parses the first non-optimal order, attaches this
     * rotation and fills loc from the location item when missing. For oid "0" or "56" it instead
     * returns a TadEmptyItem on channel "effect" whose oid and uoid both equal the rotation's oid.
     * A cached order with the same uoid lends its resource_url0 when that is non-empty. Its
     * appInfo and rotation appInfo entries are then added wherever the fresh order lacks those
     * keys.
     */
    private TadPojo parseEffectOrder(JSONObject adJsonObj, RotInfo rotInfo, TadLocItem locItem) {
        TadPojo tadPojo;
        if (!"0".equals(rotInfo.getOid()) && !"56".equals(rotInfo.getOid())) {
            TadOrder tadOrder = readOrderFromList(adJsonObj, false);
            tadPojo = tadOrder;
            if (tadOrder != null) {
                tadOrder.rotInfo = rotInfo;
                if (TextUtils.isEmpty(tadOrder.loc)) {
                    tadOrder.loc = locItem.getLoc();
                }
                // merge分发过来的order和order中的信息
                HashMap<String, TadOrder> cachedOrderMap = getCachedOrderMap();
                SLog.d(TAG, "parseRealTime, cachedOrderMap: " + cachedOrderMap);
                if (cachedOrderMap != null) {
                    String uoid = rotInfo.getUoid();
                    SLog.d(TAG, "parseRealTime, uoid: " + uoid);
                    // The lookup key is the rotation's uoid, which parseLocItem took from the
                    // index's "uoid" or, when that was empty, from the first "rot" value.
                    TadOrder cachedOrder = cachedOrderMap.get(uoid);
                    if (cachedOrder != null) {
                        String resource_url0 = cachedOrder.resourceUrl0;
                        if (!TextUtils.isEmpty(resource_url0)) {
                            // For resource_url0 the cached value wins over the fresh one, whereas
                            // in mergeAppInfo the fresh order's existing keys win.
                            tadOrder.resourceUrl0 = resource_url0;
                        }
                        mergeAppInfo(cachedOrder, tadOrder);
                    }
                }
            }
        } else {
            TadEmptyItem tadEmptyItem = new TadEmptyItem();
            tadPojo = tadEmptyItem;
            tadEmptyItem.oid = rotInfo.getOid();
            tadEmptyItem.uoid = rotInfo.getOid();
            tadEmptyItem.channel = "effect";
            tadEmptyItem.rotInfo = rotInfo;
            tadEmptyItem.loc = locItem.getLoc();
        }
        return tadPojo;
    }

    /**
     * Android's JSONObject.getInt also accepts a numeric string such as "1", so either form marks
     * the order as optimal; a null object returns false without throwing.
     */
    private boolean isBestRealTimeOrder(JSONObject jsonOrder) {
        try {
            return jsonOrder != null && jsonOrder.getInt("splash_optimal") == 1;
        } catch (Exception e) {
            // missing or non-numeric flag means not the best order
        }
        return false;
    }

    /**
     * 将取缓存下来的信息merge到最新请求到order信息中
     *
     * @param src  分发下发的oid,rotinfo,server_data
     * @param dest 效果广告请求的appinfo,rotinfo
     */
    private void mergeAppInfo(TadOrder src, TadOrder dest) {
        // Merges the order's appInfo first. Then the cached rotation, taken from the order or,
        // when absent, found in the cached index by uoid, supplies appInfo entries to the fresh
        // order's rotation. Neither step overwrites a key that dest already has.
        if (src != null && dest != null) {
            fillOrderAppInfo(dest, src.appInfo);
            fillRotInfo(getRotInfo(src, src.rotInfo), dest.rotInfo);
        }
    }

    /**
     * Copies only keys missing from the destination: for example, source {n_server_data: a, x: b}
     * into destination {n_server_data: c} gives {n_server_data: c, x: b}. An empty or null source
     * returns early and leaves the destination untouched, even when its map is null.
     */
    private void fillRotInfo(RotInfo srcRotInfo, RotInfo destRotInfo) {
        if (srcRotInfo == null || destRotInfo == null) {
            return;
        }
        HashMap<String, String> srcAppInfo = srcRotInfo.getAppInfo();
        if (srcAppInfo == null || srcAppInfo.size() <= 0) {
            return;
        }
        HashMap<String, String> destAppInfo = destRotInfo.getAppInfo();
        if (destAppInfo == null) {
            // The map is set and then read back through the getter, so the puts below go into
            // whatever map the RotInfo actually holds.
            destRotInfo.setAppInfo(new HashMap<String, String>());
            destAppInfo = destRotInfo.getAppInfo();
        }
        for (Map.Entry<String, String> entry : srcAppInfo.entrySet()) {
            if (!destAppInfo.containsKey(entry.getKey())) {
                destAppInfo.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Returns the given rotation when it is non-null. Otherwise it searches the rotations of the
     * cached index's "effect" channel for one whose uoid equals the order's uoid, ignoring case.
     * It returns null when the index, the channel entry, its rotations or the order's uoid is
     * missing, or when nothing matches.
     */
    private RotInfo getRotInfo(TadOrder order, RotInfo rotInfo) {
        if (rotInfo != null) {
            return rotInfo;
        }
        // 分发下的oid对应rotinfo
        HashMap<String, TadLocItem> cachedOrderIndex = getCachedOrderIndex();
        if (cachedOrderIndex == null) {
            return rotInfo;
        }
        TadLocItem locItem = cachedOrderIndex.get("effect");
        if (locItem == null) {
            return rotInfo;
        }
        RotInfo[] rotInfos = locItem.getRotInfos();
        if (rotInfos == null) {
            return rotInfo;
        }
        // find rotinfo
        String uoid = order.uoid;
        if (TextUtils.isEmpty(uoid)) {
            return rotInfo;
        }
        for (RotInfo ri : rotInfos) {
            // equalsIgnoreCase lets "ABC" match "abc", and it returns false for a rotation whose
            // uoid is null, so such entries are skipped.
            if (ri != null && uoid.equalsIgnoreCase(ri.getUoid())) {
                rotInfo = ri;
                break;
            }
        }
        return rotInfo;
    }

    /**
     * Uses the same fill-only-missing-keys merge as fillRotInfo, applied to the order's own
     * appInfo; that map is created only when the source has at least one entry.
     */
    private void fillOrderAppInfo(TadOrder order, HashMap<String, String> srcAppInfo) {
        if (srcAppInfo == null || srcAppInfo.size() <= 0) {
            return;
        }
        HashMap<String, String> destAppInfo = order.appInfo;
        if (destAppInfo == null) {
            order.appInfo = new HashMap<String, String>();
            destAppInfo = order.appInfo;
        }
        for (Map.Entry<String, String> entry : srcAppInfo.entrySet()) {
            if (!destAppInfo.containsKey(entry.getKey())) {
                destAppInfo.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Maps each index entry's "channel" to its location item. JSON null entries are skipped, and
     * an entry that is not an object or lacks "channel" is logged and skipped without stopping the
     * loop. A repeated channel keeps the later entry. Because parseIndexItem can return null, a
     * channel may map to null.
     */
    private HashMap<String, TadLocItem> parseIndex(String reqId, JSONArray indexArray) {
        if (indexArray == null) {
            return null;
        }

        HashMap<String, TadLocItem> hashMap = new HashMap<>();
        int indexArrayLength = indexArray.length();
        for (int i = 0; i < indexArrayLength; i++) {
            if (indexArray.isNull(i)) {
                continue;
            }
            try {
                JSONObject jsonObject = indexArray.getJSONObject(i);
                hashMap.put(jsonObject.getString("channel"), parseIndexItem(reqId, jsonObject));
            } catch (JSONException e) {
                SLog.e(TAG, "parseIndex error.", e);
            }
        }
        return hashMap;
    }

    /**
     * Reads one entry's "splash" object into a TadLocItem holding the rotation list, an optional
     * first-play rotation and an optional preview rotation, and returns null when either object is
     * missing. "n_server_data" is a comma-separated list whose i-th value goes to the i-th
     * rotation as parsed.
     */
    private TadLocItem parseIndexItem(String reqId, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject splashJsonObject = jsonObject.optJSONObject("splash");
        if (splashJsonObject == null) {
            return null;
        }
        String rotStr = splashJsonObject.optString("rot");
        String loc = splashJsonObject.optString("loc");

        String firstplayuoid = splashJsonObject.optString("firstplayuoid");
        String firstplaysdata = splashJsonObject.optString("firstplaysdata");
        String fnServerData = splashJsonObject.optString("fn_server_data");
        String nServerData = splashJsonObject.optString("n_server_data");

        String preview = splashJsonObject.optString("preview");

        String[] nServerDataArray = null;
        if (!TextUtils.isEmpty(nServerData)) {
            // String.split drops trailing empty values, so "a,b," yields two values and a third
            // rotation would get no appInfo, while "a,,b" keeps an empty middle value.
            nServerDataArray = nServerData.split(",");
        }

        // A "rotinfo" array takes precedence over the "rot" string; "rot" is used only when
        // "rotinfo" is absent.
        RotInfo[] rotInfos = parseRotInfos(splashJsonObject.optJSONArray("rotinfo"), nServerDataArray, rotStr);

        RotInfo firstPlayItem = null;
        // The first-play rotation exists only with a non-empty "firstplayuoid", and it stores
        // "fn_server_data" under the key "n_server_data".
        if (!TextUtils.isEmpty(firstplayuoid)) {
            firstPlayItem = new RotInfo(firstplayuoid);
            firstPlayItem.setUoid(firstplayuoid);
            firstPlayItem.setServerData(firstplaysdata);
            if (!TextUtils.isEmpty(fnServerData)) {
                HashMap<String, String> appInfo = new HashMap<>();
                appInfo.put("n_server_data", fnServerData);
                firstPlayItem.setAppInfo(appInfo);
            }
        }

        RotInfo previewItem = null;
        if (!TextUtils.isEmpty(preview)) {
            // A preview rotation uses the preview value as both oid and uoid and is always given
            // order type 1.
            previewItem = new RotInfo(preview);
            previewItem.setUoid(preview);
            previewItem.setOrderType(1);
        }

        TadLocItem locItem = new TadLocItem(rotInfos, firstPlayItem, previewItem);
        locItem.setLoc(loc);
        locItem.setReqId(reqId);
        return locItem;
    }

    /**
     * JSON rotation objects produce order-type-0 rotations, while the comma string produces
     * order-type-1 rotations, so which source is present decides the type.
     */
    private RotInfo[] parseRotInfos(JSONArray rotInfoArray, String[] nServerDataArray, String rotStr) {
        return rotInfoArray != null ? parseRotInfosFromJson(rotInfoArray, nServerDataArray) :
                parseRotInfosFromOids(rotStr, nServerDataArray);

    }

    /**
     * Builds one order-type-0 rotation per array object. "is_null" and "low_priotity" are read as
     * ints where 1 means true. Each rotation is paired with the i-th "n_server_data" value by its
     * array position before sorting. A non-object entry is logged and stops the loop, keeping the
     * rotations read so far. The list is then sorted by RotInfo's natural order, so positions in
     * the result can differ from the JSON positions while each rotation keeps its paired value.
     */
    private RotInfo[] parseRotInfosFromJson(JSONArray rotInfoArray, String[] nServerDataArray) {
        List<RotInfo> rotInfoList = new ArrayList();
        int rotInfoArrayLength = rotInfoArray.length();
        for (int i = 0; i < rotInfoArrayLength; i++) {
            try {
                JSONObject rotInfoJson = rotInfoArray.getJSONObject(i);
                RotInfo rotInfo = new RotInfo(rotInfoJson.optString("oid"));
                rotInfo.setEffectTimes(rotInfoJson.optString("effectivetime"));
                rotInfo.setEmptyOrder(rotInfoJson.optInt("is_null") == 1);
                rotInfo.setLowPriority(rotInfoJson.optInt("low_priotity") == 1);
                rotInfo.setOffset(rotInfoJson.optInt("offset"));
                rotInfo.setUoid(rotInfoJson.optString("uoid"));
                rotInfo.setServerData(rotInfoJson.optString("server_data"));
                rotInfo.setRotEx(rotInfoJson.optString("rotex"));
                rotInfo.setServerDataEx(rotInfoJson.optString("server_dataex"));
                rotInfo.setOrderType(0);
                int nServerDataArrayLength = nServerDataArray == null ? 0 : nServerDataArray.length;
                if (nServerDataArrayLength > i) {
                    HashMap<String, String> appInfo = new HashMap<>();
                    appInfo.put("n_server_data", nServerDataArray[i]);
                    rotInfo.setAppInfo(appInfo);
                }
                rotInfoList.add(rotInfo);
            } catch (JSONException e) {
                SLog.e(TAG, "parseIndexItem error.", e);
                break;
            }
        }
        if (rotInfoList.size() > 0) {
            Collections.sort(rotInfoList);
        }
        // An empty list yields a zero-length array, not null, unlike parseRotInfosFromOids.
        RotInfo[] rotInfos = new RotInfo[rotInfoList.size()];
        rotInfoList.toArray(rotInfos);
        return rotInfos;
    }

    /**
     * Splits "rot" on commas; each value becomes both the oid and the uoid of an order-type-1
     * rotation, paired with the "n_server_data" value at the same position. Example: rot "11,22"
     * with n_server_data "x" gives two rotations, and only the first gets appInfo. An empty "rot"
     * returns null.
     */
    private RotInfo[] parseRotInfosFromOids(String rotStr, String[] nServerDataArray) {
        RotInfo[] rotInfos = null;

        if (!TextUtils.isEmpty(rotStr)) {
            String[] rotArray = rotStr.split(",");
            if (TadUtil.isEmpty(rotArray)) {
                return null;
            }
            int rotArrayLength = rotArray.length;
            rotInfos = new RotInfo[rotArrayLength];
            for (int i = 0; i < rotArrayLength; i++) {
                RotInfo rotInfo = new RotInfo(rotArray[i]);
                rotInfo.setUoid(rotArray[i]);
                rotInfo.setOrderType(1);
                int nServerDataArrayLength = nServerDataArray == null ? 0 : nServerDataArray.length;
                if (nServerDataArrayLength > i) {
                    HashMap<String, String> appInfo = new HashMap<>();
                    appInfo.put("n_server_data", nServerDataArray[i]);
                    rotInfo.setAppInfo(appInfo);
                }
                rotInfos[i] = rotInfo;
            }
        }
        return rotInfos;
    }


    /**
     * Real-time variant that requires a non-empty "rot" and builds a single rotation through
     * parseLocItem. "order_source" 70 maps to order type 0, and any other value, including an
     * absent one read as 0, maps to 1; that type later steers parseRealtimeOrderOld. Here the
     * empty flag is read from "s_null".
     */
    private TadLocItem parseRealTimeIndexItem(String reqId, JSONObject indexJsonObj) {
        if (indexJsonObj == null) {
            return null;
        }
        JSONObject splashJsonObject = indexJsonObj.optJSONObject("splash");
        if (splashJsonObject == null) {
            return null;
        }
        String rotStr = splashJsonObject.optString("rot");
        if (TextUtils.isEmpty(rotStr)) {
            return null;
        }
        String uoid = splashJsonObject.optString("uoid");
        String loc = splashJsonObject.optString("loc");
        boolean emptyOrder = splashJsonObject.optInt("s_null", 0) == 1;
        boolean lowPriority = (splashJsonObject.optInt("low_priotity", 0) == 1);
        int orderSource = splashJsonObject.optInt("order_source", 0);
        int orderType = orderSource == 70 ? 0 : 1;
        String serverData = splashJsonObject.optString("server_data");
        String nServerData = splashJsonObject.optString("n_server_data");
        String[] nServerDataArray = null;
        if (!TextUtils.isEmpty(nServerData)) {
            nServerDataArray = nServerData.split(",");
        }
        return parseLocItem(rotStr, uoid, loc, reqId, orderType, emptyOrder, lowPriority, serverData,
                nServerDataArray);
    }


    /**
     * Uses only the first comma-separated "rot" value and the first "n_server_data" value, and
     * falls back to the rot value for the uoid. Example: rot "123,456" with uoid "" gives one
     * rotation whose oid and uoid are both "123". A rot made only of commas, such as ",", splits
     * to an empty array, and the result is null.
     */
    private TadLocItem parseLocItem(String rotStr, String uoid, String loc, String reqId, int orderType,
                                    boolean emptyOrder, boolean lowPriority,
                                    String serverData, String[] nServerDataArray) {
        TadLocItem locItem = null;

        String[] rotArray = rotStr.split(",");
        if (rotArray != null && rotArray.length > 0) {
            String rot = rotArray[0];
            RotInfo rotInfo = new RotInfo(rot);
            rotInfo.setUoid(TextUtils.isEmpty(uoid) ? rot : uoid);
            rotInfo.setOrderType(orderType);
            rotInfo.setEmptyOrder(emptyOrder);
            rotInfo.setLowPriority(lowPriority);
            rotInfo.setServerData(serverData);
            int nServerDataArrayLength = nServerDataArray == null ? 0 : nServerDataArray.length;
            if (nServerDataArrayLength > 0) {
                HashMap<String, String> appInfo = new HashMap<>();
                appInfo.put("n_server_data", nServerDataArray[0]);
                rotInfo.setAppInfo(appInfo);
            }
            RotInfo[] rotInfos = new RotInfo[1];
            rotInfos[0] = rotInfo;
            locItem = new TadLocItem(rotInfos, null, null);
            locItem.setLoc(loc);
            locItem.setReqId(reqId);
        }
        return locItem;
    }

    /**
     * Parses every "order" entry, passing isFirst only for index 0, and keys each order by uoid,
     * falling back to oid. Entries that parseOrder rejects and orders with neither id are left
     * out. A later order with the same key replaces an earlier one. getJSONObject throws on a
     * non-object entry, which ends parsePreload with null through its catch.
     */
    private HashMap<String, TadOrder> parserOrderMap(JSONObject adJsonObj) throws JSONException {
        if (adJsonObj == null || !adJsonObj.has("order")) {
            return null;
        }

        HashMap<String, TadOrder> orderMap = new HashMap<>();
        JSONArray orderArray = adJsonObj.optJSONArray("order");
        int orderArrayLength = orderArray.length();
        for (int i = 0; i < orderArrayLength; i++) {
            JSONObject orderJsonObj = orderArray.getJSONObject(i);
            if (orderJsonObj == null) {
                continue;
            }
            TadOrder order = parseOrder(orderJsonObj, i == 0);
            if (order == null) {
                continue;
            }
            // Example: an order with oid "500" and no uoid is stored under "500", and its uoid
            // field is set to "500" as well.
            if (TextUtils.isEmpty(order.uoid)) {
                order.uoid = order.oid;
            }
            if (order.uoid != null) {
                orderMap.put(order.uoid, order);
            }
        }
        return orderMap;
    }

    /**
     * Each call parses into a new TadOrder, so results of separate calls never share state.
     */
    @Override
    protected TadOrder parseOrder(JSONObject orderJsonObj, boolean isFirst) {
        return parseOrder(new TadOrder(), orderJsonObj, isFirst);
    }

    /**
     * Walks every key of the JSON order once, in the object's iteration order, copying known keys
     * onto tadOrder and ignoring unknown ones. Numeric fields are set only when TadUtil.isNumeric
     * accepts the text, so an unusable value leaves the field as it was; several string fields
     * likewise change only when non-empty. With isFirst set, four numeric-named keys go to the
     * shared RealTimeSplashConfig instead of the order. Any exception, for example from
     * Integer.parseInt, is logged and the method returns null, discarding the partly filled order.
     */
    @Override
    public TadOrder parseOrder(TadOrder tadOrder, JSONObject orderJsonObj, boolean isFirst) {
        if (orderJsonObj == null) {
            return null;
        }
        // 默认为"跳过广告"
        tadOrder.icon = "跳过广告";
        final Iterator<String> keyIterator = orderJsonObj.keys();
        try {
            // "cid" is read before the loop because the "creative_click_map" branch needs it, and
            // keys arrive in no guaranteed order.
            String cid = null;
            if (orderJsonObj.has("cid")) {
                cid = orderJsonObj.getString("cid");
                tadOrder.cid = cid;
            }
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                Object val = orderJsonObj.get(key);
                if (val == null) {
                    continue;
                }
                if (key.equals("oid")) {
                    tadOrder.oid = String.valueOf(val);
                } else if (key.equals("uoid")) {
                    tadOrder.uoid = String.valueOf(val);
                } else if (key.equals("soid")) {
                    tadOrder.soid = String.valueOf(val);
                } else if (key.equals("n_soid")) {
                    // appInfo is created lazily in each branch that writes to it, so "n_soid",
                    // "n_ping_data", "n_click_data" and "n_server_data" all end up in one shared
                    // map.
                    if (tadOrder.appInfo == null) {
                        tadOrder.appInfo = new HashMap<>();
                    }
                    tadOrder.appInfo.put("n_soid", String.valueOf(val));
                } else if (key.equals("loc")) {
                    tadOrder.loc = String.valueOf(val);
                } else if (key.equals("timelife")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.timelife = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("ping_data")) {
                    tadOrder.pingData = String.valueOf(val);
                } else if (key.equals("click_data")) {
                    tadOrder.clickData = String.valueOf(val);
                } else if (key.equals("n_ping_data")) {
                    if (tadOrder.appInfo == null) {
                        tadOrder.appInfo = new HashMap<>();
                    }
                    tadOrder.appInfo.put("n_ping_data", String.valueOf(val));
                } else if (key.equals("n_click_data")) {
                    if (tadOrder.appInfo == null) {
                        tadOrder.appInfo = new HashMap<>();
                    }
                    tadOrder.appInfo.put("n_click_data", String.valueOf(val));
                } else if (key.equals("seq")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.seq = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("beginDate")) {
                    tadOrder.beginDate = String.valueOf(val);
                } else if (key.equals("endDate")) {
                    tadOrder.endDate = String.valueOf(val);
                } else if (key.equals("price_mode")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.priceMode = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("monitorUrl")) {
                    tadOrder.monitorUrl = String.valueOf(val);
                } else if (key.equals("resource_url0")) {
                    tadOrder.resourceUrl0 = String.valueOf(val);
                } else if (key.equals("resource_h5") || key.equals("resource_url1")) {
                    // Both "resource_h5" and "resource_url1" fill resourceUrl1, so when both are
                    // present, whichever is iterated later wins.
                    tadOrder.resourceUrl1 = String.valueOf(val);
                } else if (key.equals("url")) {
                    tadOrder.url = String.valueOf(val);
                } else if (key.equals("sub_type")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.subType = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("imagew")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.fodderWidth = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("imageh")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.fodderHeight = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("url_type")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.openUrlType = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("text")) {
                    tadOrder.text = String.valueOf(val);
                } else if (key.equals("title")) {
                    tadOrder.title = String.valueOf(val);
                } else if (key.equals("navTitle")) {
                    tadOrder.navTitle = String.valueOf(val);
                } else if (key.equals("guideTitle")) {
                    tadOrder.guideTitle = String.valueOf(val);
                } else if (key.equals("abstract")) {
                    tadOrder.abstractStr = String.valueOf(val);
                } else if (key.equals("shareTitle")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.shareTitle = String.valueOf(val);
                    }
                } else if (key.equals("thumbnails")) {
                    tadOrder.thumbnails = String.valueOf(val);
                } else if (key.equals("icon")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.icon = String.valueOf(val);
                    }
                } else if (key.equals("volume")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        int volume = Integer.parseInt(String.valueOf(val));
                        // Only 0 to 100 inclusive is accepted; for example, 150 or -1 leaves the
                        // volume unchanged.
                        if (volume >= 0 && volume <= 100) {
                            tadOrder.volume = volume;
                        }
                    }
                } else if (key.equals("sound_on")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.soundOn = (Integer.parseInt(String.valueOf(val)) == 1);
                    }
                } else if (key.equals("video")) {
                    tadOrder.playVid = String.valueOf(val);
                } else if (key.equals("video_timelife")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.videoTimeLife = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("h5_timelife")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.h5TimeLife = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("pvLimit")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.pvLimit = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("pvFcs")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.pvFcs = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("offlinestopflag")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.offlineStopFlag = (Integer.parseInt(String.valueOf(val)) == 1);
                    }
                } else if (key.equals("pv_type")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.setPvType(Integer.parseInt(String.valueOf(val)));
                    }
                } else if (key.equals("reportUrlOther")) {
                    if (val instanceof JSONArray) {
                        tadOrder.mmaExpApiList = parseMMAUrl((JSONArray) val);
                    }
                } else if (key.equals("reportUrlSdk")) {
                    if (val instanceof JSONArray) {
                        tadOrder.mmaExpSdkList = parseMMAUrl((JSONArray) val);
                    }
                } else if (key.equals("clickReportUrlOther")) {
                    if (val instanceof JSONArray) {
                        parseMMAClickItem((JSONArray) val, tadOrder);
                    }
                } else if (key.equals("share_landing_page")) {
                    if (val instanceof JSONObject) {
                        parseAdShareInfo(tadOrder, (JSONObject) val);
                    }
                } else if (key.equals("creative_click_map")) {
                    if (!TextUtils.isEmpty(cid)) {
                        parseCreateClickmap(tadOrder, cid, val);
                    }
                } else if (key.equals("webp")) {
                    if (val instanceof JSONArray) {
                        useWebpFodder((JSONArray) val, tadOrder);
                    }
                } else if (key.equals("advertiser")) {
                    if (val instanceof JSONObject) {
                        parseAdvertiserInfo(tadOrder, (JSONObject) val);
                    }
                } else if (key.equals("reportUrlSpec")) {
                    if (val instanceof JSONArray) {
                        toSpecReportItem((JSONArray) val, tadOrder);
                    }
                } else if (key.equals("hidelogo")) {
                    if ("1".equals(String.valueOf(val))) {
                        tadOrder.hideSplashLogo = true;
                    }
                } else if (key.equals("full_screen_click")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.fullScreenClick = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("margin")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.splashMargin = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("dsp_name")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.dspName = String.valueOf(val);
                    }
                } else if (key.equals("open_app")) {
                    // These four fields may later be overwritten by "act_type", "open_scheme" or
                    // "open_pkg", or may themselves overwrite those, depending on which key is
                    // iterated last.
                    if (val instanceof JSONObject) {
                        JSONObject _val = (JSONObject) val;
                        tadOrder.openAppEnable = _val.optInt("enable") == 1;
                        tadOrder.openAppScheme = _val.optString("scheme");
                        tadOrder.openAppPackage = _val.optString("pkg");
                        tadOrder.openAppName = _val.optString("app_name");
                    }
                } else if (key.equals("adIcon")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.adIcon = String.valueOf(val);
                    } else {
                        // An empty value clears adIcon to an empty string instead of leaving the
                        // earlier value, unlike most string keys here.
                        tadOrder.adIcon = "";
                    }
                } else if (key.equals("logoHeight")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.logoHeight = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("pass_through_params")) {
                    if (val instanceof JSONObject) {
                        JSONObject passThroughJsonObj = (JSONObject) val;
                        tadOrder.canvasHorizontalUrl =
                                passThroughJsonObj.optString("horizontal_native_link");
                        tadOrder.canvasVerticalUrl =
                                passThroughJsonObj.optString("vertical_native_link");
                    }
                } else if (key.equals("hide_skip_btn")) {
                    if ("1".equals(String.valueOf(val))) {
                        tadOrder.hideSplashSkip = true;
                    }
                } else if (key.equals("hide_complaint_btn")) {
                    if ("1".equals(String.valueOf(val))) {
                        tadOrder.hideComplaint = true;
                    }
                } else if (key.equals("open_mini_program")) {
                    if (val instanceof JSONObject) {
                        JSONObject miniProgramObj = (JSONObject) val;
                        tadOrder.miniProgramUsername = miniProgramObj.optString("user_name");
                        tadOrder.miniProgramPath = miniProgramObj.optString("path");
                        tadOrder.miniProgramEnv = miniProgramObj.optInt("env");
                        tadOrder.miniProgramToken = miniProgramObj.optString("token");
                        tadOrder.miniProgramAdTraceData = miniProgramObj.optString("ad_trace_data");
                    }
                } else if (key.equals("app_params")) {
                    if (val instanceof JSONObject) {
                        tadOrder.appParams = val.toString();
                    }
                } else if (key.equals("spa_params")) {
                    if (val instanceof JSONObject) {
                        JSONObject spaJsonObj = (JSONObject) val;
                        SpaParams params = new SpaParams();
                        params.spaType = spaJsonObj.optInt("spa_type");
                        params.spaEffectUrl = spaJsonObj.optString("effect_url");
                        params.spaAid = spaJsonObj.optString("aid");
                        params.spaPosId = spaJsonObj.optString("pos_id");
                        tadOrder.spaParams = params;
                    }
                } else if (key.equals("sharpP_url")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.sharpPUrl = String.valueOf(val);
                    }
                } else if (key.equals("show_banner")) {
                    if ("1".equals(String.valueOf(val))) {
                        tadOrder.showBanner = true;
                    }
                } else if (key.equals("ams_traceid")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.amsTraceId = String.valueOf(val);
                    }
                } else if (key.equals("trace_id")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.traceId = String.valueOf(val);
                    }
                } else if (key.equals("viewReportUrl")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.viewReportUrl = String.valueOf(val);
                    }
                } else if (key.equals("download")) {
                    if (val instanceof JSONObject) {
                        toDownloadItem((JSONObject) val, tadOrder);
                    }
                } else if (key.equals("extraReportUrl")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.extraReportUrl = String.valueOf(val);
                    }
                } else if (key.equals("downloadReportUrl") || key.equals("effectReportUrl")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.effectReportUrl = String.valueOf(val);
                    }
                } else if (key.equals("advertiser_id")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.advertiserId = String.valueOf(val);
                    }
                } else if (key.equals("native_landing_page")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.canvasData = String.valueOf(val);
                    }
                } else if (key.equals("isGdtH5Download")) {
                    tadOrder.isGdtDownload = (AdCommonUtil.parseInt(String.valueOf(val), 0) == 1);
                } else if (key.equals("act_type")) {
                    // AdCommonUtil.parseInt with default 0 makes an unparsable value count as 0,
                    // which does not enable opening an app.
                    tadOrder.actType = AdCommonUtil.parseInt(String.valueOf(val), 0);
                    // action types 3 and 10 open an app
                    if (tadOrder.actType == 3
                            || tadOrder.actType == 10) {
                        tadOrder.openAppEnable = true;
                    }
                } else if (key.equals("open_scheme")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.openAppScheme = String.valueOf(val);
                    }
                } else if (key.equals("open_pkg")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.openAppPackage = String.valueOf(val);
                        // The display name is resolved from the package through AdApkUtil each
                        // time a non-empty "open_pkg" is seen.
                        tadOrder.openAppName = AdApkUtil.getAppNameByPkg(tadOrder.openAppPackage);
                    }
                } else if (key.equals("ad_context")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.adContext = String.valueOf(val);
                    }
                } else if (key.equals("followU_icon")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.followUIcon = String.valueOf(val);
                    }
                } else if (key.equals("transition_url")) {
                    if (!TextUtils.isEmpty(String.valueOf(val))) {
                        tadOrder.videoLastFrameImg = String.valueOf(val);
                    }
                } else if (key.equals("icon_timelife")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.followUIconTimelife = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("avoidDialog")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.avoidDialog = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("preloadWebRes")) {
                    tadOrder.preloadWebRes =
                            AdCommonUtil.parseInt(String.valueOf(val), 0) == 1;
                } else if (key.equals("AdGestureItem")) {
                    if (val instanceof JSONObject) {
                        JSONObject gestureObj = (JSONObject) val;
                        // Gesture support defaults to enabled when "enableGesture" is absent,
                        // while the other gesture and easter-egg values default to 0, false or
                        // empty.
                        tadOrder.enableGesture =
                                gestureObj.optBoolean("enableGesture", true);

                        JSONObject AdGestureInfoObj =
                                gestureObj.optJSONObject("AdGestureInfo");
                        if (AdGestureInfoObj != null) {
                            AdGestureInfo gestureInfo = new AdGestureInfo();
                            gestureInfo.startTime = AdGestureInfoObj.optInt("startTime");
                            gestureInfo.endTime = AdGestureInfoObj.optInt("endTime");
                            gestureInfo.color = AdGestureInfoObj.optString("color");
                            gestureInfo.distance = AdGestureInfoObj.optDouble("distance");
                            gestureInfo.points = AdGestureInfoObj.optString("points");
                            gestureInfo.direction = AdGestureInfoObj.optInt("direction");
                            gestureInfo.title = AdGestureInfoObj.optString("title");
                            gestureInfo.description = AdGestureInfoObj.optString("description");
                            gestureInfo.shakeSensitiveness = AdGestureInfoObj.optDouble("shakeSensitiveness");
                            gestureInfo.iconBgColor = AdGestureInfoObj.optString("iconBgColor");
                            gestureInfo.shakeAcc = AdGestureInfoObj.optInt("shakeAcc");
                            gestureInfo.shakeTimes = AdGestureInfoObj.optInt("shakeTimes");
                            tadOrder.gestureInfo = gestureInfo;
                        }

                        JSONObject AdEasterEggInfoObj =
                                gestureObj.optJSONObject("AdEasterEgginfo");
                        if (AdEasterEggInfoObj != null) {
                            AdEasterEggInfo easterEggInfo =
                                    new AdEasterEggInfo();
                            easterEggInfo.enableEasterEggPage =
                                    AdEasterEggInfoObj.optBoolean("enableEasterEggPage");
                            easterEggInfo.showActionButton =
                                    AdEasterEggInfoObj.optBoolean("showActionButton");
                            easterEggInfo.actionButtonText =
                                    AdEasterEggInfoObj.optString("actionButtonText");
                            easterEggInfo.actionButtonColor =
                                    AdEasterEggInfoObj.optString("actionButtonColor");
                            easterEggInfo.actionButtonBackgroundColor =
                                    AdEasterEggInfoObj.optString("actionButtonBackgroundColor");
                            easterEggInfo.volumn =
                                    AdEasterEggInfoObj.optInt("volumn");
                            easterEggInfo.muted =
                                    AdEasterEggInfoObj.optBoolean("muted");
                            easterEggInfo.vid =
                                    AdEasterEggInfoObj.optString("vid");
                            easterEggInfo.zipUrl =
                                    AdEasterEggInfoObj.optString("zipUrl");
                            tadOrder.easterEggInfo = easterEggInfo;
                        }

                        tadOrder.cnyDisplayType =
                                gestureObj.optInt("displayType");
                    }
                } else if (key.equals("95327")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.realTimeImageType = Integer.parseInt(String.valueOf(val));
                    }
                } else if (key.equals("splash_optimal")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        tadOrder.isRealTimeMaterialOrder = (Integer.parseInt(String.valueOf(val)) == 1);
                    }
                } else if (isFirst && key.equals("95323")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        // This value is parsed as a long, while the other three config values are
                        // parsed as ints.
                        RealTimeSplashConfig.getInstance().setLeftTime(Long.parseLong(String.valueOf(val)));
                    }
                } else if (isFirst && key.equals("95329")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        RealTimeSplashConfig.getInstance().setLocalSelectOrderStrategy(Integer.parseInt(String.valueOf(val)));
                    }
                } else if (isFirst && key.equals("101556")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        RealTimeSplashConfig.getInstance().setExtraLeftTime(Integer.parseInt(String.valueOf(val)));
                    }
                } else if (isFirst && key.equals("101558")) {
                    if (TadUtil.isNumeric(String.valueOf(val))) {
                        RealTimeSplashConfig.getInstance().setRealTimeMaterialTimeout(Integer.parseInt(String.valueOf(val)));
                    }
                } else if (key.equals("isContract")) {
                    String isContractStr = String.valueOf(val);
                    if (TadUtil.isNumeric(isContractStr)) {
                        tadOrder.isContract = Integer.parseInt(isContractStr) == 1;
                    }
                } else if (key.equals("n_server_data")) {
                    String serverData = String.valueOf(val);
                    if (!TextUtils.isEmpty(serverData)) {
                        if (tadOrder.appInfo == null) {
                            tadOrder.appInfo = new HashMap<>();
                        }
                        tadOrder.appInfo.put("n_server_data", serverData);
                    }
                } else if (key.equals("action_btn")) {
                    if (val instanceof JSONObject) {
                        JSONObject actionJsonObj = (JSONObject) val;
                        ActionBtnInfo actionBtnInfo = new ActionBtnInfo();
                        actionBtnInfo.text =
                                actionJsonObj.optString("text");
                        actionBtnInfo.highlightBackgroundColor =
                                actionJsonObj.optString("background_color");
                        actionBtnInfo.highlightDuration =
                                actionJsonObj.optLong("highlight_duration");
                        tadOrder.actionBtnInfo = actionBtnInfo;
                    }
                } else if (key.equals("interactive_style")) {
                    String interactiveStyleStr = String.valueOf(val);
                    if (TadUtil.isNumeric(interactiveStyleStr)) {
                        tadOrder.interactiveStyle = Integer.parseInt(interactiveStyleStr);
                    }
                }
            }

            // Runs after the loop so that it sees the final act_type, scheme and package
            // regardless of key order. For act_type 10 without "open_pkg", the package is derived
            // from the scheme and its app name is looked up.
            if (tadOrder.actType == 10
                    && TextUtils.isEmpty(tadOrder.openAppPackage)) {
                tadOrder.openAppPackage = AdApkUtil.getPackageNameByScheme(tadOrder.openAppScheme);
                tadOrder.openAppName = AdApkUtil.getAppNameByPkg(tadOrder.openAppPackage);
            }
            return tadOrder;
        } catch (Throwable e) {
            SLog.e("parseOrder: " + e);
        }
        return null;
    }

    /**
     * Fills download fields only when every check passes: a non-empty "pkg", a "version" that
     * parses to a positive int, a positive "size", and either a "url_android" that
     * AdCommonUtil.isHttp accepts or "is_gdt_download" equal to 1. Any failed check returns early
     * and leaves the order untouched; for example, version "0" or a missing size sets nothing.
     */
    private static void toDownloadItem(JSONObject downloadJsonObj, TadOrder tadOrder) {
        if (downloadJsonObj == null || tadOrder == null) {
            return;
        }
        String pkgName = downloadJsonObj.optString("pkg");
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        String versionCodeStr = downloadJsonObj.optString("version");
        int pkgVersion = AdCommonUtil.parseInt(versionCodeStr, 0);
        if (pkgVersion <= 0) {
            return;
        }
        int pkgSize = downloadJsonObj.optInt("size");
        if (pkgSize <= 0) {
            return;
        }

        String isGdtDownload = downloadJsonObj.optString("is_gdt_download");
        boolean isGdtDownloadFlag = AdCommonUtil.parseInt(isGdtDownload, 0) == 1;
        String downloadUrl = downloadJsonObj.optString("url_android");
        if (!AdCommonUtil.isHttp(downloadUrl)
                && !isGdtDownloadFlag) {
            return;
        }

        tadOrder.pkgLogo = downloadJsonObj.optString("logo");
        tadOrder.pkgName = pkgName;
        tadOrder.pkgUrl = downloadUrl;
        tadOrder.pkgNameCh = downloadJsonObj.optString("name");

        tadOrder.pkgVersion = pkgVersion;
        tadOrder.pkgSize = pkgSize;
        // This overwrites any value set from "isGdtH5Download", and that key can in turn overwrite
        // this one, depending on which is iterated later.
        tadOrder.isGdtDownload = isGdtDownloadFlag;

        // The has() checks make an absent key keep the order's existing value instead of resetting
        // it to false or an empty string.
        if (downloadJsonObj.has("auto_install")) {
            tadOrder.autoInstall = downloadJsonObj.optInt("auto_install") == 1;
        }
        if (downloadJsonObj.has("appid")) {
            tadOrder.pkgAppId = downloadJsonObj.optString("appid");
        }
        if (downloadJsonObj.has("editor_intro")) {
            tadOrder.pkgEditorIntro = downloadJsonObj.optString("editor_intro");
        }
    }
}
