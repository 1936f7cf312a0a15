/*
 * Turns the configuration carried in a login response into a model and hands it to the config
 * center flagged true, marking each delivered key as refreshed.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务配置项
 */
public class ConfigProviderLogin {

    private static final String TAG = "ConfigProviderLogin";

    /**
     * 服务端登录成功响应，处理配置下发
     *
     * @param configJson config json
     */
    void handleLoginSuccess(String configJson) {
        Utils.logI(TAG, "handleLoginSuccess-> configJson = " + configJson);

        // Empty payloads, payloads without an items field and malformed JSON all end without
        // delivering anything; JSON errors are only logged.
        if (TextUtils.isEmpty(configJson)) {
            return;
        }

        try {
            JSONObject jsonInfo = new JSONObject(configJson);

            if (jsonInfo.has("items")) {

                JSONArray itemsArray = jsonInfo.getJSONArray("items");
                // Returns null for a missing or empty items array, or when any element fails to
                // parse.
                ConfigModel configModel = Utils.parseConfigItems(itemsArray, true);

                //分发配置
                if (configModel != null) {
                    if (Constant.configCenter != null) {
                        Constant.configCenter.onDataComing(configModel, true);
                    }

                    Utils.logI(TAG, "fetchServerConfigs-> success ");
                } else {
                    Utils.logI(TAG, "fetchServerConfigs-> success, but data is null");
                }
            } else {
                Utils.logI(TAG, "fetchServerConfigs-> no items data");
            }
        } catch (JSONException e) {
            Utils.logE(TAG, "handleLoginSuccess-> exception = " + e.toString());
            e.printStackTrace();
        }
    }
}
