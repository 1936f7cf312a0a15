package com.tencent.qqlive.modules.vb.logupload;

import android.app.Application;
import android.content.Context;

/**
 * Holds the WeChat app id and the application context that WXShareManager shares the log zip
 * with; set once by LogUploadInitTask.init.
 */
class WXShareConfig {
    static String WX_APP_ID;
    private static Context sAppContext;

    static void initWXShare(String appId, Application application) {
        WX_APP_ID = appId;
        sAppContext = application;
    }

    static Context getAppContext() {
        return sAppContext;
    }
}
