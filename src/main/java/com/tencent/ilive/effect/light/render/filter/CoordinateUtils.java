package com.tencent.ilive.effect.light.render.filter;

/** The full-screen quad, as a triangle strip, and its texture coordinates. */
public class CoordinateUtils {
    public static final float[] DEFAULT_VERTICES = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };

    public static final float[] TEXTURE_VERTICES = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f,
    };
}
