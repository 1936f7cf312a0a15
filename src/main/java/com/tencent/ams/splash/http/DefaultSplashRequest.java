/*
 * Builds the JSON body for the splash ad request sent to the configured lview URL, in real-time or
 * non-real-time mode as chosen at construction. createBasicBody fills platform, app, account and
 * boot fields, then calls createSlotJsonArray. In real-time mode that method sends today's cached
 * brand and effect order ids; otherwise it sends the rotation ids cached for each channel. The
 * request id from SplashRequest is encrypted into ext.mob.mobstr.
 */
package com.tencent.ams.splash.http;

import android.text.TextUtils;

import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.service.AdCoreStore;
import com.tencent.ams.adcore.utility.AdCoreSystemUtil;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.wechat.WechatManager;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.RotInfo;
import com.tencent.ams.splash.data.TadCacheSplash;
import com.tencent.ams.splash.data.TadLocItem;
import com.tencent.ams.splash.manager.TadConfig;
import com.tencent.ams.splash.manager.TadManager;
import com.tencent.ams.splash.service.SplashData;
import com.tencent.ams.splash.utility.TadParam;
import com.tencent.ams.splash.utility.TadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultSplashRequest extends SplashRequest {

    private static final String TAG = "DefaultSplashRequest";

    /**
     * Selects adtype, whether the cached trace id is sent, and which slot fields
     * createSlotJsonArray writes.
     */
    protected boolean isRealTimeRequest;   // false:非实时请求，true:实时请求

    public DefaultSplashRequest(boolean isRealTimeRequest, String sessionId) {
        super(sessionId);
        this.isRealTimeRequest = isRealTimeRequest;
    }

    @Override
    public String getUrl() {
        return TadConfig.getInstance().getLviewUrl();
    }

    @Override
    public JSONObject getPostBody() {
        return createBasicBody();
    }

    /**
     * Any failure is logged and the object is returned holding whatever fields were put before the
     * failure.
     */
    private JSONObject createBasicBody() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            // Real-time requests send adtype 3; non-real-time requests send 2.
            json.put("adtype", isRealTimeRequest ? 3 : 2);
            json.put("pf", AdCoreSystemUtil.getPf());

            JSONObject ext = new JSONObject();
            JSONObject mob = new JSONObject();
            mob.put("mobstr", TadUtil.getEncryptDataStr(mRequestId));
            ext.put("mob", mob);
            json.put("ext", ext);
            json.put("appversion", "210810");
            long wxVersion = WechatManager.getInstance().getWXAppSupportAPI();
            json.put("wxversion", String.valueOf(wxVersion));
            json.put("chid", TadParam.CHID_VALUE);

            String uin = AdCoreStore.getInstance().getUin();   //qqNumber
            if (!TextUtils.isEmpty(uin)) {
                json.put("uin", uin);
            }

            String openId = AdCoreStore.getInstance().getWxUin();  //openId
            if (!TextUtils.isEmpty(openId)) {
                json.put("wxuin", openId);
            }

            String qqAppId = AdCoreStore.getInstance().getQqAppid();  //qq开平appId
            if (!TextUtils.isEmpty(qqAppId)) {
                json.put("qqappid", qqAppId);
            }

            // 1 is sent when SplashManager reports a host (warm) start, otherwise 0.
            int hostStart = SplashManager.getIsHostStart() ? 1 : 0;
            json.put("xs_warm_boot", hostStart);  //1:热启，0：cold

            // Only real-time requests carry the ams_traceid stored with the cached splash data,
            // and only when it is non-empty.
            if (isRealTimeRequest) {    // 实时
                // 带上缓存中的ams_traceid
                TadCacheSplash tadCacheSplash = TadCacheSplash.get();
                if (tadCacheSplash != null) {
                    String amsTraceId = tadCacheSplash.getAmsTraceId();
                    if (!TextUtils.isEmpty(amsTraceId)) {
                        json.put("ams_traceid", amsTraceId);
                    }
                }
            }
            JSONArray slotJson = createSlotJsonArray();
            if (slotJson != null) {
                json.put("slot", slotJson);
            }

            // The trace-ids device info is added only when AdCoreConfig enables it.
            if (AdCoreConfig.getInstance().enableSetAmsTraceIds()) {
                json.put("attri_device_info", SplashData.getAmsTraceIdsJson());
            }
        } catch (Throwable e) {
            SLog.e(TAG, "", e);
        }
        return json;
    }

    /**
     * 构造请求体中的slot数组
     */
    private JSONArray createSlotJsonArray() {
        // The array always holds exactly one slot object, even when filling it fails partway.
        JSONArray ajson = new JSONArray();   //外层slot的array
        JSONObject slotJson = new JSONObject();

        // The basic slot fields are in their own try, so a JSON error here does not stop the
        // cache-based fields below.
        try {
            slotJson.put("loid", String.valueOf(0));
            slotJson.put("posw", TadUtil.sWidth);
            slotJson.put("posh", TadUtil.sHeight);
            int splashPlayRound = TadManager.getInstance().getBrandPlayRound();
            SLog.d(TAG, "splash: " + splashPlayRound);
            slotJson.put("playround", String.valueOf(splashPlayRound));
        } catch (JSONException e) {
            SLog.e(TAG, "createSlotJsonArray slotJson error.", e);
        }

        try {
            TadCacheSplash tadCacheSplash = TadCacheSplash.get();

            if (isRealTimeRequest) {    // 实时
                // These defaults are sent as uoid and rot when no cached brand order list supplies
                // ids.
                String date = TadUtil.getTodayDate();
                String uoids = "NwAAAAAAAAA=";
                String oids = "55";
                slotJson.put("date", date);
                SLog.d(TAG, "createSlotJsonArray, date: " + date);

                String aids = "";
                String cids = "";
                String aidts = "";
                String adContext = "";

                if (tadCacheSplash != null) {
                    Map brandMap = tadCacheSplash.getCachedBrandOrderList();
                    // The cached brand list is used only if it has a non-empty "oids" list.
                    // Otherwise a list for today's date is requested for the real-time request.
                    if (brandMap == null || brandMap.size() < 1 || !brandMap.containsKey("oids")
                            || brandMap.get("oids") == null
                            || ((ArrayList<String>) brandMap.get("oids")).size() < 1) {
                        brandMap = tadCacheSplash.getCachedBrandOrderForRealTimeRequest(date, true);
                    }
                    SLog.d(TAG, "createSlotJsonArray, brandMap: " + brandMap);
                    // Map values are raw and cast to ArrayList<String>. A value of another type
                    // throws, and the outer catch leaves the slot with only the fields put so far.
                    if (!TadUtil.isEmpty(brandMap)) {
                        ArrayList<String> uoidsList = (ArrayList<String>) brandMap.get("uoids");
                        if (!TadUtil.isEmpty(uoidsList)) {
                            uoids = TextUtils.join(",", uoidsList);
                        }
                        ArrayList<String> oidsList = (ArrayList<String>) brandMap.get("oids");
                        if (!TadUtil.isEmpty(oidsList)) {
                            oids = TextUtils.join(",", oidsList);
                        }
                    }

                    Map effectMap = tadCacheSplash.getCachedEffectOrderList();
                    // As with brand orders, the fallback list is used when the cached effect list
                    // has no non-empty "aids" list.
                    if (effectMap == null || effectMap.size() < 1 || !effectMap.containsKey("aids")
                            || effectMap.get("aids") == null
                            || ((ArrayList<String>) effectMap.get("aids")).size() < 1) {
                        // 没有缓存的效果订单
                        effectMap = tadCacheSplash.getCachedEffectOrderForRealTimeRequest();
                    }
                    SLog.d(TAG, "createSlotJsonArray, effectMap: " + effectMap);
                    if (!TadUtil.isEmpty(effectMap)) {
                        ArrayList<String> aidsList = (ArrayList<String>) effectMap.get("aids");
                        if (!TadUtil.isEmpty(aidsList)) {
                            aids = TextUtils.join(",", aidsList);
                        }
                        ArrayList<String> cidsList = (ArrayList<String>) effectMap.get("cids");
                        if (!TadUtil.isEmpty(cidsList)) {
                            cids = TextUtils.join(",", cidsList);
                        }
                        ArrayList<String> aidts_list = (ArrayList<String>) effectMap.get("aidtss");
                        if (!TadUtil.isEmpty(aidts_list)) {
                            aidts = TextUtils.join(",", aidts_list);
                        }
                        ArrayList<String> adContexts = (ArrayList<String>) effectMap.get("adContexts");
                        if (!TadUtil.isEmpty(adContexts)) {
                            adContext = TextUtils.join(",", adContexts);
                        }
                    }
                }

                // All six keys are always written in real-time mode; effect fields stay empty
                // strings when no effect ids are cached.
                slotJson.put("uoid", uoids);
                slotJson.put("rot", oids);
                slotJson.put("aid", aids);
                slotJson.put("cid", cids);
                slotJson.put("aid_ts", aidts);
                slotJson.put("ad_context", adContext);
            } else if (tadCacheSplash != null) {    // 非实时
                HashMap<String, TadLocItem> indexMap = tadCacheSplash.getIndexMap();
                if (indexMap != null && indexMap.size() > 0) {
                    JSONArray indexJsonArray = new JSONArray();
                    Iterator<Map.Entry<String, TadLocItem>> iter =
                            indexMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, TadLocItem> entry = iter.next();
                        TadLocItem locItem = entry.getValue();
                        if (locItem != null) {
                            RotInfo[] rotInfos = locItem.getRotInfos();
                            if (!TadUtil.isEmpty(rotInfos)) {
                                JSONObject rotJson = new JSONObject();
                                StringBuffer oidBuffer = new StringBuffer();
                                StringBuffer uoidBuffer = new StringBuffer();
                                // Example: rotInfos with oids A and B and uoids X and Y give rot
                                // "A,B" and uoid "X,Y"; a comma is appended after every entry
                                // except the last index.
                                for (int i = 0, count = rotInfos.length; i < count; i++) {
                                    RotInfo rotInfo = rotInfos[i];
                                    if (rotInfo != null) {
                                        oidBuffer.append(rotInfo.getOid());
                                        if (i != count - 1) {
                                            oidBuffer.append(",");
                                        }
                                        uoidBuffer.append(rotInfo.getUoid());
                                        if (i != count - 1) {
                                            uoidBuffer.append(",");
                                        }
                                    }
                                }
                                rotJson.put("channel", entry.getKey());
                                rotJson.put("rot", oidBuffer.toString());
                                rotJson.put("uoid", uoidBuffer.toString());
                                indexJsonArray.put(rotJson);
                            }
                        }
                    }
                    // The index key is omitted entirely when no channel had rotation entries.
                    if (indexJsonArray.length() > 0) {
                        slotJson.put("index", indexJsonArray);
                    }
                }
            }
        } catch (Throwable e) {
            SLog.e(TAG, "createSlotJsonArray error.", e);
        }

        ajson.put(slotJson);
        return ajson;
    }
}
