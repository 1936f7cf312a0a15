package com.tencent.ilive.effect.light.render.light;

/**
 * Settings the light engine reads while rendering. The LUT preference decides, when both a
 * material's own LUT and the filter LUT are on, which one applies: 0 the material's, else the
 * filter's.
 */
public final class LightConfig {
    private static volatile int lutPrefer = 1;

    private LightConfig() {
    }

    public static int getLUTPrefer() {
        return lutPrefer;
    }

    public static void setLUTPrefer(int prefer) {
        lutPrefer = prefer;
    }
}
