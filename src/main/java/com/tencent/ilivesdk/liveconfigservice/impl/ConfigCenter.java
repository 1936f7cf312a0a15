/*
 * Keeps two in-memory ConfigModel snapshots, one per user (uid above zero) and one common, filled
 * by providers through onDataComing. The constructor publishes the context, adapter and itself
 * into Constant's static fields, deletes local data after an app upgrade, then reloadData resets
 * the models and asks the local and query providers for data. Until a non-empty model arrives,
 * lookups go to the local provider's pre-init path; afterwards the user model is tried first and
 * the common model second. Every string or JSON lookup also asks the server for that key, filtered
 * through the current model's filterUpdatedKeys.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数管理类
 */
public class ConfigCenter {
    private static final String TAG = "ConfigCenter";

    private ConfigProviderLogin mConfigProviderLogin;  // 用户登录相关的数据提供器
    private ConfigProviderLocal mConfigProviderLocal;  // 本地数据提供器
    private ConfigProviderQuery mConfigProviderQuery;  // 业务后台数据提供器

    private ConfigModel mConfigModelUser;  // user
    private ConfigModel mConfigModelCommon; // common

    /**
     * False after each reloadData and set true once any non-empty model is accepted; it alone
     * chooses which path getConfigString reads.
     */
    private volatile boolean mInitialed = false;

    public ConfigCenter(Context context, LiveConfigServiceAdapter liveConfigServiceAdapter) {
        // These static fields are process-wide, so a second ConfigCenter overwrites the references
        // the first one published.
        Constant.adapter = liveConfigServiceAdapter;
        Constant.context = context.getApplicationContext();
        Constant.configCenter = this;

        mConfigProviderLocal = new ConfigProviderLocal();
        mConfigProviderLogin = new ConfigProviderLogin();
        mConfigProviderQuery = new ConfigProviderQuery();

        // Runs before reloadData so local data is deleted before initLocalConfigs can load it.
        if (Utils.isAppUpgrade()) {
            handleAppUpgrade();
        }

        reloadData();
    }

    public void clear() {
        Constant.context = null;
        Constant.configCenter = null;
        Constant.adapter = null;
        clearData();
    }

    // 重新获取数据
    public void reloadData() {
        Utils.logI(TAG, "reloadData");
        // Reset before clearing so lookups during the reload take the local pre-init path instead
        // of the now-null models.
        mInitialed = false;
        clearData();
        mConfigProviderLocal.initLocalConfigs();
        mConfigProviderQuery.fetchDefaultConfigs();
    }

    private void clearData() {
        mConfigModelUser = null;
        mConfigModelCommon = null;
    }

    // provider统一处理数据的入口
    void onDataComing(ConfigModel configModel, boolean reload) {
        // Null or empty models are dropped and do not set mInitialed.
        if (configModel == null || configModel.isEmpty()) {
            return;
        }

        // A uid of zero or below is treated as common data.
        if (configModel.getUid() > 0) {
            onUserDataComing(configModel, reload);
        } else {
            onCommonDataComing(configModel, reload);
        }

        mInitialed = true;
    }

    private void onCommonDataComing(ConfigModel configModel, boolean reload) {
        Utils.logI(TAG, "onCommonDataComing-> configModel = " + configModel + ", needSave = " + reload);
        if (mConfigModelCommon == null) {
            mConfigModelCommon = configModel;
        } else {
            mConfigModelCommon = mConfigModelCommon.merge(configModel);
        }

        // The flag logged as needSave decides whether the merged common model is persisted through
        // the local provider.
        if (reload) {
            mConfigProviderLocal.saveConfigs(mConfigModelCommon);
        }

    }

    private void onUserDataComing(ConfigModel configModel, boolean reload) {
        Utils.logI(TAG, "onUserDataComing-> configModel = " + configModel + ", needSave = " + reload);
        // Merges only for the same uid; a model for another uid, say 200 while 100 is held,
        // replaces the old one outright.
        if (mConfigModelUser != null && mConfigModelUser.getUid() == configModel.getUid()) {
            mConfigModelUser = mConfigModelUser.merge(configModel);
        } else {
            mConfigModelUser = configModel;
        }

        if (reload) {
            mConfigProviderLocal.saveConfigs(mConfigModelUser);
        }
    }

    private void handleAppUpgrade() {
        //升级后清除本地数据
        mConfigProviderLocal.deleteLocalData();
    }

    public void handleLoginSuccess(String uuid) {
        //当前user数据与登录的用户数据不一致，表明用户有变化，此时需要清除数据，重新获取配置
        if (mConfigModelUser == null || mConfigModelUser.getUid() != Utils.getCurUid()) {
            String reason = "handleLoginSuccess-> ";
            if (mConfigModelUser == null) {
                reason += "mConfigModelUser is null";
            } else {
                reason += "user is changed" + ", mConfigModelUser.getUid()="
                        + mConfigModelUser.getUid() + ", Utils.getCurUid()" + Utils.getCurUid();
            }

            Utils.logI(TAG, reason);

            reloadData();
        }

        // Forwarded in both cases, after any reload has started.
        mConfigProviderLogin.handleLoginSuccess(uuid);
    }

    public void handleEnterRoomSuccess() {
    }


    // 筛选需要更新的key后去服务器拉取配置
    void batchFetchServerConfig(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }

        // Filters with the user model only if it belongs to the current uid, else with the common
        // model; with neither, every key is fetched.
        if (mConfigModelUser != null && mConfigModelUser.getUid() == Utils.getCurUid()) {
            keys = mConfigModelUser.filterUpdatedKeys(keys);
        } else if (mConfigModelCommon != null) {
            keys = mConfigModelCommon.filterUpdatedKeys(keys);
        }

        mConfigProviderQuery.fetchServerConfigs(keys);
    }

    // 去服务器拉取单个key的配置
    void fetchServerConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        List<String> keys = new ArrayList<>();
        keys.add(key);
        batchFetchServerConfig(keys);
    }

    // 获取json格式的参数
    public JSONObject getConfigJson(String key) {
        // Stays null for an empty config or a string that is not a JSON object, such as "[1,2]",
        // which throws JSONException here.
        JSONObject resultJson = null;

        String configString = getConfigString(key);
        fetchServerConfig(key);

        if (TextUtils.isEmpty(configString)) {
            return resultJson;
        }

        try {
            resultJson = new JSONObject(configString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultJson;
    }

    public String getConfigString(String key, String defValue) {
        String config = getConfigString(key);
        fetchServerConfig(key);
        // Both null and "" are replaced, so a stored empty string can never be returned.
        if (TextUtils.isEmpty(config)) {
            config = defValue;
        }

        return config;
    }

    public String getConfigString(String key) {
        // An empty key returns null without any server fetch.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // Starts as "" so an initialised center with no matching model returns "" rather than
        // null.
        String config = "";
        //未初始化 直接走返回本地数据
        if (!mInitialed) {
            Utils.logI(TAG, "getConfigString-> have not initialed");
            config = mConfigProviderLocal.getConfigBeforeInit(key, null);
        } else {
            //初始化完成 走内存数据,如果涉及user，优先取user，取不到后取common
            if (mConfigModelUser != null) {
                config = mConfigModelUser.getConfigString(key);
            } else {
                Utils.logI(TAG, "getConfigString-> mConfigModelUser is null");
            }

            if (TextUtils.isEmpty(config)) {
                Utils.logI(TAG, "getConfigString-> mConfigModelUser=" + mConfigModelUser);

                if (mConfigModelCommon != null) {
                    config = mConfigModelCommon.getConfigString(key);
                }

                if (TextUtils.isEmpty(config)) {
                    Utils.logI(TAG, "getConfigString-> mConfigModelCommon=" + mConfigModelCommon);
                }
            }
        }
        // Runs on both paths, even when a value was found, so each lookup also requests that key
        // from the server.
        fetchServerConfig(key);
        Utils.logI(TAG, "getConfigString-> key=" + key + ", config=" + config);

        return config;
    }
}
