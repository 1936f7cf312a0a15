/*
 * Supplies configuration from the device: built-in defaults chosen by client type and environment,
 * and a model kept in a local database. initLocalConfigs pushes both to the shared config center,
 * saveConfigs writes a model back, and getConfigBeforeInit answers single lookups straight from
 * storage without going through the center.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 业务配置项
 */
public class ConfigProviderLocal {

    private static final String TAG = "ConfigProviderLocal";
    private ConfigDbHelper mDbHelper;

    public ConfigProviderLocal() {
        // Needs Constant.context to be set before construction.
        mDbHelper = new ConfigDbHelper(Constant.context);
    }

    /**
     * 读取配置
     */
    public void initLocalConfigs() {
        // Defaults are handed over first and the stored model after, both flagged false. The
        // stored model is skipped when absent or empty, and nothing is delivered while no config
        // center is registered.
        ConfigModel defaultConfigs = initDefaultConfigs();

        Utils.logI(TAG, "[config] [service] readConfigs from default data onDataReady " + defaultConfigs);
        if (Constant.configCenter != null) {
            Constant.configCenter.onDataComing(defaultConfigs, false);
        }

        ConfigModel configModel = mDbHelper.queryConfigModel();
        if (configModel != null && !configModel.isEmpty()) {
            Utils.logI(TAG, "[config] [service] readConfigs onDataReady " + configModel);
            if (Constant.configCenter != null) {
                Constant.configCenter.onDataComing(configModel, false);
            }
        }
    }

    /**
     * 初始化默认配置
     */
    public ConfigModel initDefaultConfigs() {
        // The model is tagged with the currently logged-in id, or 0 when nobody is logged in.
        long curUid = Utils.getCurUid();
        ConcurrentHashMap<String, String> configMap = CommonConfigDefaultData.loadDefaultConfig(Constant.getClientType(), Utils.isTestEnv());

        ConfigModel defaultModel = new ConfigModel(curUid);
        defaultModel.setCommonConfigMap(configMap);
        return defaultModel;
    }

    /**
     * 删除本地缓存的数据库
     */
    public void deleteLocalData() {
        ConfigDbHelper.deleteAllDatabases();
    }

    //---------------------------------------------------------------------
    //Save操作
    //---------------------------------------------------------------------

    /**
     * 持久化配置项
     */
    public void saveConfigs(ConfigModel model) {
        Utils.logI(TAG, "[config] [service] writeConfigs " + model);
        mDbHelper.saveConfigModel(model);
    }

    //---------------------------------------------------------------------
    //Query操作
    //---------------------------------------------------------------------

    /**
     * 主动查询本地缓存的配置项
     *
     * @param key      key
     * @param fallBack fallBack value
     */
    public String getConfigBeforeInit(String key, String fallBack) {

        // Lookup order is database, then defaults, then fallBack. An empty string counts as
        // missing at each step, so a key stored as "" but defaulted to "1" returns "1".
        String value = mDbHelper.queryConfigValue(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else {
            ConcurrentHashMap<String, String> defaultConfigMap = CommonConfigDefaultData.loadDefaultConfig(Constant.getClientType(), Utils.isTestEnv());

            if (defaultConfigMap != null && !defaultConfigMap.isEmpty()) {
                value = defaultConfigMap.get(key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }

        return fallBack;
    }
}
