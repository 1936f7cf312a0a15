// Stand-in for the player-ad SDK's ping sender. Ad services are not rebuilt: feedback, exception and mind pings are logged and sent to no host.
package com.tencent.ads.service;

import com.tencent.ads.utility.SLog;

public class AdPing {

    private static final String TAG = "AdPing";

    public static void doFeedbackPing(String url, int errorCode) {
        SLog.d(TAG, "feedback ping not sent: " + errorCode + " " + url);
    }

    public static void doExcptionPing(Throwable e, String url) {
        SLog.d(TAG, "exception ping not sent: " + e + " " + url);
    }

    public static void doMindPing(String oid, String type) {
        SLog.d(TAG, "mind ping not sent: " + type + " " + oid);
    }
}
