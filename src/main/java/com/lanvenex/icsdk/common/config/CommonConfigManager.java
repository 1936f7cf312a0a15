/*
 * Holds a few remote config values in a static in-memory map. When the class first loads, it
 * parses the last raw response stored through SPHelper, so values are available before any network
 * call. requestConfig fetches on a pool thread through CommonConfigRequest and the app engine; on
 * success it parses the new text, and on failure it parses the stored copy again. parseConfig
 * saves the raw text, then copies every name in configKeys into the map only when result.ret is 0.
 * The getters return a value only when it has the expected type.
 */
package com.lanvenex.icsdk.common.config;

import android.text.TextUtils;

import com.lanvenex.icsdk.common.GlobalManagerProxy;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.data.SPHelper;
import com.lanvenex.icsdk.common.threadpool.ThreadPoolUtils;
import com.tencent.qqlive.core.AppResponseHandler;
import com.tencent.qqlive.core.RespErrorData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonConfigManager {

    /**
     * Returns at once; the request runs on a ThreadPoolUtils thread, and qua and guid go into the
     * URL.
     */
    public static void requestConfig(final String qua, final String guid) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                AppResponseHandler responseHandler = new AppResponseHandler() {
                    @Override
                    public void onSuccess(Object data, boolean fromCache) {
                        // The cast relies on CommonConfigRequest producing the body as a String.
                        String dataStr = (String) data;
                        handleResponse(dataStr, fromCache);
                    }

                    @Override
                    public void onFailure(RespErrorData err) {
                        ICLog.error("AppResponseHandler", "requestCommonConfig onFailure:" + err.errMsg);
                        // Falls back to the last saved response; parseConfig then writes that same
                        // text back unchanged.
                        String cachedData = SPHelper.getInstance().getString(CACHE_KEY);
                        if (!TextUtils.isEmpty(cachedData)) {
                            parseConfig(cachedData);
                        }

                    }

                    // Empty data is ignored, so the map keeps its earlier values.
                    public void handleResponse(String data, boolean fromCache) {
                        ICLog.info("AppResponseHandler", "requestCommonConfig success data=" + data);
                        if (!TextUtils.isEmpty(data)) {
                            parseConfig(data);
                        }
                    }
                };
                CommonConfigRequest commonConfigRequest = new CommonConfigRequest(configKeys, qua, guid);
                GlobalManagerProxy.getAppEngine().getResponseImpl(commonConfigRequest, responseHandler);
            }
        });


    }

    /**
     * Non-String values give the default, e.g. a JSON number 5 under the key returns defValue.
     */
    public static String getString(String key, String defValue) {
        Object value = configCache.get(key);
        if (value instanceof String) {
            return (String) value;
        }
        return defValue;
    }

    /**
     * Only Integer passes: JSON 1 parsed by org.json is an Integer and returns 1, while "1" or 1.5
     * return defValue.
     */
    public static int getInt2(String key, int defValue) {
        Object value = configCache.get(key);
        if (value instanceof Integer) {
            return (int) value;
        }
        return defValue;
    }

    // 缓存原始配置并解析到内存
    private static void parseConfig(String result) {
        // Saved before parsing, so even text that fails to parse or has a non-zero ret replaces
        // the stored copy.
        SPHelper.getInstance().putString(CACHE_KEY, result);
        try {
            JSONObject jo = new JSONObject(result);
            // A missing "result" object throws JSONException, which is caught below and leaves the
            // map unchanged.
            JSONObject resultJo = jo.getJSONObject("result");
            int ret = resultJo.getInt("ret");
            if (ret == 0) {
                JSONObject data = jo.optJSONObject("data");
                for (String key : configKeys) {
                    // opt gives null for a name missing from data, and that null overwrites any
                    // earlier value, so the getters then return their defaults.
                    Object value = data.opt(key);
                    ICLog.debug(TAG, "parseConfig key=" + key + ", value=" + value);
                    configCache.put(key, value);
                }
            }

        } catch (JSONException e) {
            ICLog.error(TAG, "parseConfig " + result + "； JSONException:" + e.getMessage());
        }
    }

    /**
     * These names are both what the request asks for and the only keys ever stored in the map.
     */
    private static final String[] configKeys = new String[]{
            "projection_check_code",
            "projection_auth_flag",
            "projection_discovery_config"
    };

    /**
     * Values are kept as org.json returns them, such as Integer, String or JSONObject.
     */
    private static HashMap<String, Object> configCache = new HashMap<>();

    private static final String TAG = "CommonConfigManager";
    private static final String CACHE_KEY = "common_config";

    static {
        // Runs after the field initializers above it, which static initialization does in text
        // order; moved above configKeys or configCache, parseConfig would see null fields.
        String cachedData = SPHelper.getInstance().getString(CACHE_KEY);
        if (!TextUtils.isEmpty(cachedData)) {
            parseConfig(cachedData);
        }
    }

}
