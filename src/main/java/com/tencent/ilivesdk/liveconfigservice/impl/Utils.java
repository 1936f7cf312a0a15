/*
 * Static helpers shared by the config providers. They reach the host app's services through
 * Constant.adapter for logging, environment flags and the logged-in user id, convert maps between
 * HashMap and ConcurrentHashMap, detect a version change via shared preferences, and turn a JSON
 * items array into a ConfigModel. Each helper that depends on the adapter returns a neutral value
 * (false, 0, null, or no log) when it is absent.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String TAG_SERVICE = "LiveConfigService|";
    private static final String TAG = TAG_SERVICE + "lveConfigUtils";

    /**
     * Both flags are false when no adapter or app info service is available, so the request URL
     * then points at the production server.
     */
    public static boolean isDebug() {
        AppGeneralInfoService service = getAppInfo();
        if (service != null) {
            return service.isDebug();
        }
        return false;
    }

    public static boolean isTestEnv() {
        AppGeneralInfoService service = getAppInfo();
        if (service != null) {
            return service.isSvrTestEnv();
        }
        return false;
    }

    private static AppGeneralInfoService getAppInfo() {
        if (Constant.adapter != null) {
            return Constant.adapter.getAppInfo();
        }
        return null;
    }

    /**
     * Sub-tags are prefixed with the service tag, so "ConfigModel" is logged under
     * "LiveConfigService|ConfigModel"; without a logger the message is dropped.
     */
    public static void logI(String subTag, String content) {
        LogInterface logger = getLogger();
        if (logger != null) {
            logger.i(TAG_SERVICE + subTag, content);
        }
    }

    public static void logD(String subTag, String content) {
        LogInterface logger = getLogger();
        if (logger != null) {
            logger.d(TAG_SERVICE + subTag, content);
        }
    }

    public static void logE(String subTag, String content) {
        LogInterface logger = getLogger();
        if (logger != null) {
            logger.e(TAG_SERVICE + subTag, content);
        }
    }

    private static LogInterface getLogger() {
        if (Constant.adapter != null) {
            return Constant.adapter.getLogger();
        }
        return null;
    }

    /**
     * 将配置Map转为HashMap
     *
     * @return HashMap
     */
    public static HashMap<String, String> convertJsonConfigMap(Map<String, String> params) {
        // Null input gives null; each value is cast to String, so a non-string value raises
        // ClassCastException.
        if (params == null) {
            return null;
        }

        final HashMap<String, String> configMap = new HashMap<>(params.size());
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry element = (Map.Entry) iterator.next();
            configMap.put((String) element.getKey(), ((String) element.getValue()).toString());
        }

        return configMap;
    }

    /**
     * 将配置Map转为ConcurrentHashMap
     *
     * @param params configMap
     */
    public static ConcurrentHashMap<String, String> convertStringConfigMap(HashMap<String, String> params) {
        // Null input gives null; a null key or value makes ConcurrentHashMap.put throw
        // NullPointerException, since that map rejects nulls.
        if (params == null) {
            return null;
        }

        final ConcurrentHashMap<String, String> configMap = new ConcurrentHashMap<>(params.size());
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry element = (Map.Entry) iterator.next();
            configMap.put((String) element.getKey(), ((String) element.getValue()));
        }

        return configMap;
    }

    /**
     * 当前用户信息
     *
     * @return UserId
     */
    public static long getCurUid() {
        // Stays 0 when the adapter, the login service or its login info is missing.
        long uid = 0;

        if (Constant.adapter != null) {
            LoginServiceInterface loginService = Constant.adapter.getAccount();
            if (loginService != null) {
                LoginInfo loginInfo = loginService.getLoginInfo();
                if (loginInfo != null) {
                    uid = loginInfo.uid;
                }
            }
        }

        Utils.logI(TAG, "getCurUid-> current uid = " + uid);
        return uid;
    }

    /**
     * Returns true once per version change: with 100 stored and 101 current it writes 101 and
     * returns true, and the next call sees equal values and returns false. With nothing stored
     * yet, the default 0 differs from any non-zero version, so a first run also counts. Without a
     * context or app info service it returns false and stores nothing.
     */
    public static boolean isAppUpgrade() {

        if (Constant.context == null) {
            return false;
        }

        SharedPreferences sp = Constant.context.getSharedPreferences("live_sdk_config_pref", Context.MODE_PRIVATE);
        long lastVersionCode = sp.getLong("live_sdk_config_last_version", 0);

        AppGeneralInfoService service = getAppInfo();
        if (service != null) {
            long curVersionCode = service.getVersionCode();
            Utils.logI(TAG, "isAppUpgrade-> curVersion " + curVersionCode + " lastVersion " + lastVersionCode);

            if (lastVersionCode != curVersionCode) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("live_sdk_config_last_version", curVersionCode);
                editor.apply();
                return true;
            }
        }

        return false;
    }

    /**
     * parseConfigItems
     *
     * @param itemsArray items array
     * @param mark       mark updated keys
     * @return config model
     */
    public static ConfigModel parseConfigItems(JSONArray itemsArray, boolean mark) {
        // Null or empty arrays give null, and any JSONException, such as an element string that is
        // not valid JSON, discards the whole array and gives null.
        if (itemsArray == null || itemsArray.length() == 0) {
            return null;
        }

        try {
            // The model is tagged with the id logged in at parse time, which decides how merge
            // treats it.
            ConfigModel configModel = new ConfigModel(Utils.getCurUid());
            ConcurrentHashMap<String, String> configs = new ConcurrentHashMap<>(itemsArray.length());
            ConcurrentSkipListSet<String> updateKeys = new ConcurrentSkipListSet<>();

            for (int i = 0; i < itemsArray.length(); i++) {
                // An element can be a JSON object or a string holding one; anything else keeps the
                // optJSONObject result, which is null, and is skipped. For an object with key a
                // and value 1, a string holding an object with key b and value 2, and the number
                // 5, the result maps a to 1 and b to 2.
                JSONObject tmp = itemsArray.optJSONObject(i);

                JSONObject item = tmp;
                Object o = itemsArray.get(i);
                if (o instanceof JSONObject) {
                    item = (JSONObject) o;
                } else if (o instanceof String) {
                    item = new JSONObject((String) o);
                }

                // 既不是对象也不是JSON字符串的项跳过
                if (item == null) {
                    continue;
                }

                String key;
                String value;
                // Items lacking either field are ignored, and a repeated key keeps the last value.
                // With mark set, every stored key is also recorded as refreshed.
                if (item.has("key") && item.has("value")) {
                    key = item.getString("key");
                    value = item.getString("value");
                    configs.put(key, value);

                    if (mark) {
                        updateKeys.add(key);
                    }
                }
            }
            configModel.setCommonConfigMap(configs);

            // Without mark the set stays null, so filterUpdatedKeys on such a model returns every
            // requested key.
            if (mark) {
                configModel.setUpdatedKeysSet(updateKeys);
            }

            return configModel;
        } catch (JSONException e) {
            Utils.logE(TAG, "parseConfigItems-> exception = " + e.toString());
            e.printStackTrace();
        }

        return null;
    }
}
