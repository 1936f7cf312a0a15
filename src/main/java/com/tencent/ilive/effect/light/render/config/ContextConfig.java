package com.tencent.ilive.effect.light.render.config;

import android.content.Context;

/**
 * The application context that the light effect chain works in, set by LightLiveConfig.init.
 */
public class ContextConfig {
    private static Context sContext;

    public static void setsContext(Context context) {
        sContext = context;
    }

    public static Context getsContext() {
        return sContext;
    }
}
