package com.tencent.ams.splash.data;

import android.text.TextUtils;

import com.tencent.ams.adcore.data.AdShareInfo;
import com.tencent.ams.splash.report.VideoReportItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The splash's default order parser and the parsing helpers that app parsers build on. The
 * default answers hold no orders: an app sets its own parser for its ad server's format.
 */
public class DefaultOrderParser implements OrderParser {

    @Override
    public SplashCache parsePreload(String reqId, String orderStr) {
        return null;
    }

    @Override
    public TadOrderBean parseRealTime(String reqId, String orderStr) {
        return null;
    }

    protected TadOrder parseOrder(JSONObject orderJsonObj, boolean isFirst) {
        return parseOrder(new TadOrder(), orderJsonObj, isFirst);
    }

    @Override
    public TadOrder parseOrder(TadOrder tadOrder, JSONObject orderJsonObj, boolean isFirst) {
        if (tadOrder == null || orderJsonObj == null) {
            return null;
        }
        tadOrder.oid = orderJsonObj.optString("oid", tadOrder.oid);
        tadOrder.cid = orderJsonObj.optString("cid", tadOrder.cid);
        tadOrder.uoid = orderJsonObj.optString("uoid", tadOrder.uoid);
        return tadOrder;
    }

    /** The preloaded orders, by uoid, or null when nothing is cached. */
    protected HashMap<String, TadOrder> getCachedOrderMap() {
        TadCacheSplash cache = TadCacheSplash.get();
        return cache == null ? null : cache.getOrderMap();
    }

    /** The preloaded order index, by location, or null when nothing is cached. */
    protected HashMap<String, TadLocItem> getCachedOrderIndex() {
        TadCacheSplash cache = TadCacheSplash.get();
        return cache == null ? null : cache.getIndexMap();
    }

    /**
     * The preloaded order that a rotation entry names, as a copy placed at the location, or an
     * empty item when the cache does not hold it.
     */
    protected TadPojo findBrandOrderByRotInfo(RotInfo rotInfo, TadLocItem locItem) {
        if (rotInfo == null) {
            return null;
        }
        String loc = locItem == null ? null : locItem.getLoc();
        HashMap<String, TadOrder> orders = getCachedOrderMap();
        TadOrder cached = orders == null ? null : orders.get(rotInfo.getUoid());
        if (cached == null) {
            TadEmptyItem empty = new TadEmptyItem(rotInfo.getOid(), null, loc, 0);
            empty.rotInfo = rotInfo;
            return empty;
        }
        TadOrder order = cached.clone();
        order.rotInfo = rotInfo;
        order.loc = loc;
        return order;
    }

    protected ArrayList<String> parseMMAUrl(JSONArray array) {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String url = array.optString(i);
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
        return urls;
    }

    /** Entries of {"url": ..., "sdk": 1} go to the SDK list, the others to the API list. */
    protected void parseMMAClickItem(JSONArray array, TadOrder tadOrder) {
        ArrayList<String> api = new ArrayList<>();
        ArrayList<String> sdk = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            String url = item == null ? array.optString(i) : item.optString("url");
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            (item != null && item.optInt("sdk") == 1 ? sdk : api).add(url);
        }
        tadOrder.mmaClkApiList = api;
        tadOrder.mmaClkSdkList = sdk;
    }

    protected void parseAdShareInfo(TadOrder tadOrder, JSONObject json) {
        tadOrder.shareInfo = new AdShareInfo(json.optString("logo"), json.optString("title"),
                json.optString("subtitle"), json.optString("url"));
    }

    /** The creative's own click url, when the map names this creative. */
    protected void parseCreateClickmap(TadOrder tadOrder, String cid, Object val) {
        JSONObject map = val instanceof JSONObject ? (JSONObject) val : null;
        if (map == null && val != null) {
            try {
                map = new JSONObject(String.valueOf(val));
            } catch (Exception e) {
                return;
            }
        }
        if (map != null && !TextUtils.isEmpty(map.optString(cid))) {
            tadOrder.url = map.optString(cid);
        }
    }

    /** The first webp material, where one is given, replaces the image url. */
    protected void useWebpFodder(JSONArray array, TadOrder tadOrder) {
        String url = array.length() > 0 ? array.optString(0) : null;
        if (!TextUtils.isEmpty(url)) {
            tadOrder.resourceUrl0 = url;
        }
    }

    protected void parseAdvertiserInfo(TadOrder tadOrder, JSONObject json) {
        tadOrder.advertiserName = json.optString("name", tadOrder.advertiserName);
        tadOrder.advertiserLogo = json.optString("logo", tadOrder.advertiserLogo);
    }

    protected void toSpecReportItem(JSONArray array, TadOrder tadOrder) {
        ArrayList<VideoReportItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null || TextUtils.isEmpty(json.optString("url"))) {
                continue;
            }
            VideoReportItem item = new VideoReportItem();
            item.pro = json.optInt("pro");
            item.type = json.optInt("type");
            item.url = json.optString("url");
            items.add(item);
        }
        tadOrder.specReportList = items;
    }
}
