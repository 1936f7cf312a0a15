/*
 * Serializable bean of the danmaku display settings that DanmakuGlobalConfigManager fills and
 * stores as JSON. Listeners read it through the getters, which turn the stored items into plain
 * values.
 */
package com.tencent.qqsports.player.module.danmaku;

import com.tencent.qqsports.player.module.danmaku.config.ConfigItem;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuShowArea;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuSpeed;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextSize;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DanmakuGlobalShowConfig implements Serializable {
    private static final long serialVersionUID = -8263880277190655243L;
    /**
     * Both sets stay null until a setter stores one. The getters below wrap them in read-only
     * views, and give an empty set while none is stored.
     */
    HashSet<ConfigItem> mBlockLayers;
    HashSet<Integer> mBlockColors;
    /**
     * Text alpha, kept within 1..100 by the manager's setter.
     */
    int mShowTextAlpha = 100;
    ConfigItem mShowTextSize = DanmakuTextSize.NORMAL;
    ConfigItem mShowTextSpeed = DanmakuSpeed.NORMAL;
    ConfigItem mShowArea = DanmakuShowArea.FULL_SCREEN;
    boolean mAllowOverlap = true;

    public Set<ConfigItem> getBlockLayers() {
        return mBlockLayers == null ? Collections.<ConfigItem>emptySet() : Collections.unmodifiableSet(mBlockLayers);
    }

    public Set<Integer> getBlockColors() {
        return mBlockColors == null ? Collections.<Integer>emptySet() : Collections.unmodifiableSet(mBlockColors);
    }

    public int getColorAlpha() {
        return mShowTextAlpha;
    }

    public int getTextSizeInDp() {
        // Returns the size item's value directly, with no conversion.
        return mShowTextSize.getValue();
    }

    public ConfigItem getTextSpeed() {
        return mShowTextSpeed;
    }

    public float getAreaPercent() {
        // Turns the area item's value from a percentage into a fraction; for example, a value of
        // 50 gives 0.5f.
        return mShowArea.getValue() / 100.0f;
    }

    public boolean isAllowOverLap() {
        return mAllowOverlap;
    }
}
