// Stand-in for the MMA measurement SDK's entry point (com.tencent.ams.adcore.mma.api.Countly), which no registry serves.
// It keeps the configuration it is given and hands each monitoring URL back unchanged, without MMA's signing.
package com.tencent.ams.adcore.mma.api;

import android.content.Context;

public class Countly {
    private static final Countly INSTANCE = new Countly();
    private String config;

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String configUrl) {
        config = configUrl;
    }

    public synchronized String getReportUrl(String url) {
        return url;
    }
}
