/*
 * Sends the click request for an effect ad that opens an app. It returns the reply's "data" object
 * only when that object carries a non-empty clickid, and null otherwise.
 */
package com.tencent.ams.splash.http;

import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.TadHttpUtils;
import com.tencent.ams.splash.utility.TadUtil;

import org.json.JSONObject;

public class EffectRequest {
    private static final String TAG = "EffectRequest";

    public static JSONObject doOpenAppClickRequest(TadOrder order, int openMode) {

        JSONObject jsonObj = null;
        if (order == null) {
            return null;
        }

        String uin = "1";
        String landingPageType = "1024";

        // openMode 13 keeps landing page type "1024" and every other mode uses "1021"; uin is "1"
        // in both cases.
        if (openMode != 13) {
            landingPageType = "1021";
            uin = "1";
        }
        String url = TadUtil.convertEffectLandingPageUrl(order.url, landingPageType, uin);
        int timeout = SplashConfig.getInstance().getEffectClickInfoCgiTimeout();
        SLog.d(TAG, "doOpenAppClickRequest, clickUrl: " + url + ", timeout: " + timeout);

        String jsonRet = TadHttpUtils.getHttpJson(url, timeout, 0);

        SLog.d(TAG, "doOpenAppClickRequest, jsonRet: " + jsonRet);

        // An empty reply, a parse failure or a missing "data" object leaves jsonObj null.
        if (!TextUtils.isEmpty(jsonRet)) {
            try {
                JSONObject jsonRetObj = new JSONObject(jsonRet);
                jsonObj = jsonRetObj.getJSONObject("data");
                String clickId = jsonObj.optString("clickid");
                if (TextUtils.isEmpty(clickId)) {
                    // 没有对应的clickId
                    jsonObj = null;
                }
            } catch (Throwable e) {
                SLog.e(TAG, "doOpenAppClickRequest, doOpenAppClickRequest error.", e);
            }
        }

        return jsonObj;
    }

}
