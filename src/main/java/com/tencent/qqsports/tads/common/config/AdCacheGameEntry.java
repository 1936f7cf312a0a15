/*
 * Fetches game-entry settings (day and night icons, word, H5 URL and version) from a server and
 * keeps them in two places: the static AdGameUnionConfig.adCacheGameEntry and AdCache under
 * TYPE_GAME_ENTRY. update() either wipes both when the new game union is off or queues
 * updateRunnable on AdTaskMgr. The runnable posts a JSON body; on ret "0" it replaces and saves
 * the entry, and on any other ret it wipes it. getFromSp() seeds the static field when
 * AdGameUnionConfig loads.
 */
package com.tencent.qqsports.tads.common.config;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.cache.AdCache;
import com.tencent.qqsports.tads.common.cache.AdCacheBase;
import com.tencent.qqsports.tads.common.constants.AdConstants;
import com.tencent.qqsports.tads.common.http.AdHttpJob;
import com.tencent.qqsports.tads.common.http.AdHttpResponse;
import com.tencent.qqsports.tads.common.http.AdTaskMgr;
import com.tencent.qqsports.tads.common.manager.AdGameUnionManager;
import com.tencent.qqsports.tads.common.report.exception.GameEntryResponseException;
import com.tencent.qqsports.tads.common.report.ping.AdPing;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdHttpUtil;
import com.tencent.qqsports.tads.common.util.AdStrUtil;

import org.json.JSONObject;

public class AdCacheGameEntry extends AdCacheBase {
    private static final String TAG = AdCacheGameEntry.class.getSimpleName();
    private static final long serialVersionUID = -8508945871139460297L;

    public int version;
    public String recommendIconDay;
    public String recommendIconNight;
    public String recommendWord;
    public String h5Url;

    public static void update() {
        if (!AdConfig.getInstance().isUseNewGameUnion()) {
            AdGameUnionConfig.adCacheGameEntry = null;
            // The field and the stored copy are cleared together, because getFromSp() reseeds the
            // field from storage whenever AdGameUnionConfig is loaded.
            saveCache(null);
            return;
        }
        AdTaskMgr.getInstance().addTask(updateRunnable);
    }

    private static Runnable updateRunnable = () -> {
        try {
            String requestUrl = AdConfig.getInstance().getNewGameEntryUrl();
            // When AdCommonUtil.isHttp rejects the URL, the task ends silently and keeps whatever
            // entry is already held.
            if (!AdCommonUtil.isHttp(requestUrl)) {
                return;
            }
            JSONObject params = new JSONObject();
            params.put("sdkversion", AdConstants.VERSION_DATE);
            params.put("pf", AdStrUtil.nonNullString("aphone"));
            params.put("chid", 5);
            params.put("omgid", AdStrUtil.nonNullString(AdAppInfoManager.getInstance().getOmgId()));
            AdHttpJob requestJob = new AdHttpJob(requestUrl, params.toString(), 2,
                    30000, true);
            AdHttpResponse response = AdHttpUtil.getHttpJson(requestJob);
            // An empty or absent reply is only logged, so, unlike the ret check below, the old
            // entry stays in memory and in storage.
            if (response == null || TextUtils.isEmpty(response.response)) {
                ALog.getInstance().d(TAG, "request failed!");
                return;
            }
            JSONObject obj = new JSONObject(response.response);
            // getString coerces a numeric ret to text, so both 0 and "0" pass. A missing "ret"
            // throws JSONException, which the catch below only logs.
            if (!"0".equals(obj.getString("ret"))) {
                AdPing.doExceptionPing(new GameEntryResponseException(GameEntryResponseException
                        .generateMessage(obj, "ret != 0")), "");
                AdGameUnionConfig.adCacheGameEntry = null;
                saveCache(null);
                return;
            }
            AdCacheGameEntry tmp = new AdCacheGameEntry();
            tmp.version = obj.optInt("version");
            tmp.recommendIconDay = obj.optString("recommend_icon_day");
            tmp.recommendIconNight = obj.optString("recommend_icon_night");
            tmp.recommendWord = obj.optString("recommend_word");
            tmp.h5Url = obj.optString("h5_url");
            boolean recommendRed = obj.optBoolean("recommend_red", false);
            // The red-dot flag is reset only when no entry is held or the held version is lower.
            // For example, held version 3, new version 4 and recommend_red true give
            // setShownRedDot(false, null), while a repeat fetch still at version 4 skips the call.
            if (AdGameUnionConfig.adCacheGameEntry == null || AdGameUnionConfig.adCacheGameEntry.version < tmp.version) {
                AdGameUnionManager.getInstance().setShownRedDot(!recommendRed, null);
            }
            AdGameUnionConfig.adCacheGameEntry = tmp;
            saveCache(tmp);
        } catch (Throwable t) {
            ALog.getInstance().d(TAG, "updateRunnable: " + t);
        }
    };

    /**
     * Returns null when the new game union is off, or when the stored object is absent or not an
     * AdCacheGameEntry.
     */
    public static AdCacheGameEntry getFromSp() {
        if (!AdConfig.getInstance().isUseNewGameUnion()) {
            return null;
        }
        AdCacheBase cache = AdCache.getInstance().readCache(AdCache.CacheType.TYPE_GAME_ENTRY);
        if (cache instanceof AdCacheGameEntry) {
            return (AdCacheGameEntry) cache;
        }
        return null;
    }

    /**
     * Being static synchronized, it serializes writes from update()'s caller thread and from the
     * task thread on the AdCacheGameEntry class.
     */
    private synchronized static void saveCache(AdCacheGameEntry cache) {
        AdCache.getInstance().cacheData(AdCache.CacheType.TYPE_GAME_ENTRY, cache);
    }

}
