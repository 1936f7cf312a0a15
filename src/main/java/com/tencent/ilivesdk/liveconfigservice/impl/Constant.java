package com.tencent.ilivesdk.liveconfigservice.impl;

import android.content.Context;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceAdapter;

/** The config service's shared state, set while a ConfigCenter is alive and cleared with it. */
public class Constant {
    public static LiveConfigServiceAdapter adapter;
    public static Context context;
    public static ConfigCenter configCenter;

    /** The client type whose default config block applies; 0 when no app info is there yet. */
    public static int getClientType() {
        AppGeneralInfoService appInfo = adapter == null ? null : adapter.getAppInfo();
        return appInfo == null ? 0 : appInfo.getClientType();
    }
}
