// Stand-in for the player-ad SDK's offline-ad rule: the range of video lengths (minutes, "min,max") that the rule covers.
package com.tencent.ads.offline;

import java.util.Collections;
import java.util.List;

public class OfflineRule {

    private final float videoMinDura;
    private final float videoMaxDura;

    public OfflineRule(float videoMinDura, float videoMaxDura) {
        this.videoMinDura = videoMinDura;
        this.videoMaxDura = videoMaxDura;
    }

    public static OfflineRule parseFromString(String rule) {
        String[] parts = rule.split(",");
        try {
            return parts.length < 2 ? null : new OfflineRule(Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static List<OfflineRule> defaultRules() {
        return Collections.singletonList(new OfflineRule(0, Float.MAX_VALUE));
    }

    public float getVideoMinDura() {
        return videoMinDura;
    }

    public float getVideoMaxDura() {
        return videoMaxDura;
    }
}
