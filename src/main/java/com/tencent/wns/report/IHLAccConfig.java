package com.tencent.wns.report;

import android.content.Context;

/**
 * What the access-report code asks its host: bounded settings, the app context, test mode and the
 * SDK version.
 */
public interface IHLAccConfig {
    int queryInt(String key, int min, int max, int defaultval);

    Context getAppContext();

    boolean isTestMode();

    String obtainSDKVersion();
}
