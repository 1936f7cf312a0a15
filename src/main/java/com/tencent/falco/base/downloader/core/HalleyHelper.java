/*
 * Keeps the context and app id for Halley and builds one shared HalleyInitParam, used both for
 * Halley initialisation and for the downloader in DownLoaderImp.
 */
package com.tencent.falco.base.downloader.core;

import android.content.Context;

import com.tencent.halley.HalleyAgent;
import com.tencent.halley.HalleyInitParam;

public class HalleyHelper {
    private static Context sContext;
    private static HalleyInitParam sInitParam;
    public static int sAppId = 3128;
    public static void init(Context context, int halleyAppId) {
        sContext = context;
        sAppId = halleyAppId;
        HalleyAgent.init(getParam());
    }

    public static HalleyInitParam getParam(){
        if (sContext == null) {
            throw new IllegalArgumentException("HalleyInitParam context is null");
        }
        // Built on the first call and then cached, so later init calls with another context or app
        // id still get the first param.
        if (sInitParam == null) {
            sInitParam = new HalleyInitParam(sContext, sAppId, "", "");
        }
        return sInitParam;
    }

}
