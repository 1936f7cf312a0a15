/*
 * Converts beauty strengths keyed by type into string config entries for the engine.
 */
package com.tencent.ilive.effect.light.render.light;

import java.util.HashMap;
import java.util.Map;

/** Turns beauty values by type (0 to 100) into the engine's config entries (0 to 1). */
public class AIModelConfig {
    public static final String BEAUTY_KEY_PREFIX = "beauty.";

    public static Map<String, String> covertToCameraConfig(HashMap<Integer, Integer> beautyData) {
        Map<String, String> config = new HashMap<>();
        for (Map.Entry<Integer, Integer> entry : beautyData.entrySet()) {
            // Scales a percentage to a fraction. For example, type 3 with value 60 gives the entry
            // "beauty.3" set to "0.6", and a null value gives "0.0".
            float strength = entry.getValue() == null ? 0f : entry.getValue() / 100f;
            config.put(BEAUTY_KEY_PREFIX + entry.getKey(), String.valueOf(strength));
        }
        return config;
    }
}
