/*
 * Starts one splash ad request by building a SplashLview with a fresh UUID, a null second argument
 * and false, then sending it.
 */
package com.tencent.ams.splash.manager;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.http.SplashLview;
import com.tencent.ams.splash.utility.TadUtil;

public class TadSplashExecutor {
    private static final String TAG = "TadSplashExecutor";

    public static void requestSplashAd() {
        SLog.d(TAG, "requestSplashAd");
        SplashLview lview = new SplashLview(TadUtil.getUUID(), null, false);
        lview.sendRequest();
    }

}
