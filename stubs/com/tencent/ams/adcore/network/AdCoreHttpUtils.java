// Stand-in for the ad SDK's report sender (com.tencent.ams.adcore.network), which no registry
// serves. Ad report services are not rebuilt: a ping is logged and sent to no host.
package com.tencent.ams.adcore.network;

import com.tencent.ams.adcore.utility.SLog;

public class AdCoreHttpUtils {

    public static boolean ping(String url) {
        return ping(url, "GET", "", false);
    }

    /** Accepts the ping without sending it. */
    public static boolean ping(String url, String method, String body, boolean useGzip) {
        SLog.d("AdCoreHttpUtils", "ping (not sent): " + method + " " + url);
        return true;
    }
}
