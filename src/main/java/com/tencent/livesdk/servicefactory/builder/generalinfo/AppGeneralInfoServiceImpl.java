/*
 * Answers app, SDK and environment queries from a LiveConfig held for the service's life, plus a
 * few values that need the Android context given in onCreate. Most getters read config fields
 * directly. getDeviceID, getApplication, getTargetTestEnv and isLiteSdk depend on that context and
 * return an empty string, null, an empty string or false if asked before onCreate.
 */
package com.tencent.livesdk.servicefactory.builder.generalinfo;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.utils.DevOptUtil;
import com.tencent.ilive.LiveConfig;

/** App and SDK facts from the host's LiveConfig; the device id falls back to the system's Android id. */
public class AppGeneralInfoServiceImpl implements AppGeneralInfoService {
    private final LiveConfig config;
    private Context context;
    /**
     * Starts from the config's flag. onCreate can only raise it, while setSvrTestEnv can set it
     * either way at any time.
     */
    private boolean svrTestEnv;

    public AppGeneralInfoServiceImpl(LiveConfig config) {
        // A null config is replaced by a default LiveConfig, so no getter ever dereferences a null
        // config.
        this.config = config == null ? new LiveConfig() : config;
        this.svrTestEnv = this.config.isSvrTestEnv;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        // Developer options can switch a production config into the test environment, but a config
        // that already says test is never switched back here.
        if (context != null && DevOptUtil.isTestEnv(context)) {
            svrTestEnv = true;
        }
    }

    @Override
    public Application getApplication() {
        // Casts the application context to Application. Before onCreate, or after onCreate with a
        // null context, the answer is null.
        return context == null ? null : (Application) context.getApplicationContext();
    }

    @Override
    public String getAppId() {
        return config.appid;
    }

    @Override
    public int getOpenSdkAppid() {
        return config.opensdk_appid;
    }

    @Override
    public int getWnsAppid() {
        return config.wns_appid;
    }

    @Override
    public String getWnsDebugIp() {
        return "";
    }

    @Override
    public int getRTCAppId() {
        return config.rtcAppId;
    }

    @Override
    public int getClientType() {
        return config.clientType;
    }

    @Override
    public String getDeviceID() {
        // Order of preference: a non-empty configured device id, then the system ANDROID_ID, then
        // an empty string when there is no context or the system returns null.
        if (!TextUtils.isEmpty(config.deviceID)) {
            return config.deviceID;
        }
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @Override
    public int getVersionCode() {
        return config.versionCode;
    }

    @Override
    public String getVersionName() {
        return config.versionName;
    }

    @Override
    public int getHostVersionCode() {
        // Reads the same config.versionCode as getVersionCode, so both report the same number.
        return config.versionCode;
    }

    @Override
    public String getChannelID() {
        return config.channelID;
    }

    @Override
    public boolean isDebug() {
        return config.isDebug;
    }

    @Override
    public boolean isSvrTestEnv() {
        return svrTestEnv;
    }

    @Override
    public void setSvrTestEnv(boolean testEnv) {
        svrTestEnv = testEnv;
    }

    @Override
    public String getTargetTestEnv() {
        return context == null ? "" : DevOptUtil.getTargetTestEnvStr(context);
    }

    @Override
    public boolean isLiteSdk() {
        return context != null && DevOptUtil.isLiteSDK(context);
    }

    @Override
    public boolean isHoldPlayerLog() {
        return config.isHoldPlayerLog;
    }

    @Override
    public String getTcloudId() {
        return config.tCloudId;
    }

    @Override
    public String getTcloudLice() {
        return config.tCloudLice;
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }
}
