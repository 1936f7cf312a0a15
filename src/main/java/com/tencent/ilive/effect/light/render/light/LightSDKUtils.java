package com.tencent.ilive.effect.light.render.light;

import android.content.Context;

import com.tencent.ilive.effect.light.render.model.SoAndModel;

/**
 * What the light SDK is set up with: the application context and where its models lie, which
 * the render service hands on to the engine.
 */
public class LightSDKUtils {
    private static Context sContext;
    private static SoAndModel sSoAndModel;

    public static void init(Context context) {
        sContext = context;
    }

    public static void setAssetDir(SoAndModel params) {
        sSoAndModel = params;
    }

    public static SoAndModel getSoAndModel() {
        return sSoAndModel;
    }
}
