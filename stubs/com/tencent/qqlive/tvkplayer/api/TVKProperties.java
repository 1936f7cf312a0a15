// Stand-in for the TVK player SDK's TVKProperties (maker's player engine, not served): string report properties.
package com.tencent.qqlive.tvkplayer.api;

import java.util.HashMap;
import java.util.Map;

public class TVKProperties {
    private final Map<String, String> mProperties = new HashMap<>();

    public TVKProperties() {
    }

    public TVKProperties(Map<String, String> properties) {
        if (properties != null) {
            mProperties.putAll(properties);
        }
    }
}
