package com.tencent.ilive.effect.light.render.utils;

import java.util.Map;

/** Reads the render service's settings. */
public class MapUtils {
    /** The int under key, or 0 when it is missing or no number. */
    public static int getIntValue(Map<String, Object> map, String key) {
        return com.tencent.ilive.opensdk.utils.MapUtils.getInt(map, key, 0);
    }
}
