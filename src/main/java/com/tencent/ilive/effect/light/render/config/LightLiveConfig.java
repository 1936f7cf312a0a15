/*
 * Stores the application context for shared use and initializes the Light SDK with that same
 * context.
 */
package com.tencent.ilive.effect.light.render.config;

import android.app.Application;
import android.content.Context;

import com.tencent.ilive.effect.light.render.light.LightSDKUtils;

public class LightLiveConfig {
    public static void init(Context context) {
        // An Application is used as is; any other context, such as an Activity, is replaced by its
        // application context.
        Context applicationContext = context instanceof Application ? context : context.getApplicationContext();
        ContextConfig.setsContext(applicationContext);
        LightSDKUtils.init(applicationContext);
    }
}
