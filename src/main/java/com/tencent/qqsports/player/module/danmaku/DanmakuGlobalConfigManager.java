/*
 * Holds the danmaku display settings, with one instance for live and one for non-live playback,
 * each persisted as JSON under its own preference key. Each instance starts an asynchronous read
 * in its constructor. Until the result callback stores a config, isReady is false, every setter is
 * ignored and getters return fixed defaults. A setter that accepts a change writes the field,
 * starts an asynchronous save of the whole config, then calls every registered listener with the
 * config and a numeric change type.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuShowArea;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuSpeed;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextSize;
import com.tencent.qqsports.player.module.danmaku.config.IDanmakuConfigChanged;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class DanmakuGlobalConfigManager {
    private static final String TAG = "DanmakuGlobalConfigManager";
    private static final String SP_KEY_DANMAKU_CONFIG = "sp_danmaku_config";
    private static final String SP_KEY_DANMAKU_CONFIG_LIVE = "sp_danmaku_config_live";

    private final boolean isLive;
    private DanmakuGlobalShowConfig mConfig = null;
    /**
     * Listeners in registration order; register keeps out null and duplicates.
     */
    private final List<IDanmakuConfigChanged> mCallbacks = new LinkedList<>();

    private DanmakuGlobalConfigManager(boolean isLive) {
        this.isLive = isLive;
        readConfigAsync();
    }

    /**
     * Both instances are created together when InstanceHolder is first loaded by a call here, and
     * each starts its own read at that point.
     */
    public static DanmakuGlobalConfigManager getInstance(boolean isLive) {
        return isLive ? InstanceHolder.liveInstance : InstanceHolder.normalInstance;
    }

    public void register(IDanmakuConfigChanged callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregister(IDanmakuConfigChanged callback) {
        if (callback != null) {
            mCallbacks.remove(callback);
        }
    }

    private void notifyCallbacks(int changeType) {
        if (mCallbacks.isEmpty()) return;
        // Walks from last to first, so the most recently registered listener is called first.
        for (int i = mCallbacks.size() - 1; i >= 0; i-- ) {
            final IDanmakuConfigChanged cb = mCallbacks.get(i);
            if (cb != null) {
                cb.onDanmakuConfigChanged(mConfig, changeType);
            }
        }
    }

    private void saveAndNotify(int changeType) {
        // The save is only started here; listeners are called before it finishes and see the
        // in-memory config.
        saveConfigAsync();
        notifyCallbacks(changeType);
    }

    private void readConfigAsync() {
        AsyncOperationUtil.asyncOperation(() -> {
            String configJson = SpConfig.getValueFromPrefrences(getSpKey(), null);
            // An absent or empty stored string yields null, which the callback below replaces with
            // a fresh default config.
            return !TextUtils.isEmpty(configJson) ? (DanmakuGlobalShowConfig) GsonUtil.fromJson(configJson, DanmakuGlobalShowConfig.class) : null;
        }, (DanmakuGlobalShowConfig value) -> {
            Loger.e(TAG, "read danmaku config done, result : " + value);
            // Only after this assignment does isReady return true.
            mConfig = value == null ? new DanmakuGlobalShowConfig() : value;
        });

    }

    private void saveConfigAsync() {
        AsyncOperationUtil.asyncOperation(() -> {
            final String value = GsonUtil.toJson(mConfig);
            if (!TextUtils.isEmpty(value)) {
                SpConfig.setValueToPrefrences(getSpKey(), value);
            }
        });
    }

    private String getSpKey() {
        return isLive ? SP_KEY_DANMAKU_CONFIG_LIVE : SP_KEY_DANMAKU_CONFIG;
    }

    public boolean isReady() {
        return mConfig != null;
    }

    /*********** block layers ***********/
    public void setBlockLayers(HashSet<ConfigItem> layers) {
        // Stores the given set reference with no equality check, so every call made while ready
        // saves and notifies with type 1.
        if (isReady()) {
            mConfig.mBlockLayers = layers;
            saveAndNotify(1);
        }
    }

    public HashSet<ConfigItem> getBlockLayers() {
        // Returns the stored set itself, which is null while ready if none was ever set; the
        // read-only wrapping happens only in DanmakuGlobalShowConfig.getBlockLayers.
        return isReady() ? mConfig.mBlockLayers : null;
    }

    /*********** block color ***********/
    public void setBlockColors(HashSet<Integer> colors) {
        if (isReady()) {
            mConfig.mBlockColors = colors;
            saveAndNotify(2);
        }
    }

    public HashSet<Integer> getBlockColors() {
        return isReady() ? mConfig.mBlockColors : null;
    }

    /*********** show alpha ***********/
    // [1, 100]
    public void setShowTextAlpha(int alpha) {
        // Skips unchanged values and anything outside 1..100; for example, 0 or 101 leave the
        // alpha as it is.
        if (isReady() && alpha != mConfig.mShowTextAlpha && alpha > 0 && alpha <= 100) {
            mConfig.mShowTextAlpha = alpha;
            saveAndNotify(3);
        }
    }

    public int getShowTextAlpha() {
        // 100 is returned while the config is still loading.
        return isReady() ? mConfig.mShowTextAlpha : 100;
    }

    /*********** text size ***********/
    public void setShowTextSize(ConfigItem sizeItem) {
        // Compared with equals, so an equal item triggers neither a save nor a notification.
        if (isReady() && !sizeItem.equals(mConfig.mShowTextSize)) {
            mConfig.mShowTextSize = sizeItem;
            saveAndNotify(4);
        }
    }

    public ConfigItem getShowTextSize() {
        return isReady() ? mConfig.mShowTextSize : DanmakuTextSize.NORMAL;
    }

    /*********** text speed ***********/
    public void setShowTextSpeed(ConfigItem speedItem) {
        if (isReady() && !speedItem.equals(mConfig.mShowTextSpeed)) {
            mConfig.mShowTextSpeed = speedItem;
            saveAndNotify(5);
        }
    }

    public ConfigItem getShowTextSpeed() {
        return isReady() ? mConfig.mShowTextSpeed: DanmakuSpeed.NORMAL;
    }

    /*********** text allow overlap ***********/
    public void setAllowOverlap(boolean allow) {
        if (isReady() && allow != mConfig.mAllowOverlap) {
            mConfig.mAllowOverlap = allow;
            // Change type 7 is used here, while setShowArea uses 6; listeners tell the settings
            // apart by these numbers.
            saveAndNotify(7);
        }
    }

    public boolean getAllowOverlap() {
        return isReady() && mConfig.mAllowOverlap;
    }

    /*********** text show area ***********/
    public void setShowArea(ConfigItem areaItem) {
        if (isReady() && !areaItem.equals(mConfig.mShowArea)) {
            mConfig.mShowArea = areaItem;
            saveAndNotify(6);
        }
    }

    public ConfigItem getShowArea() {
        // HALF_SCREEN is the loading default here, while a freshly created DanmakuGlobalShowConfig
        // starts at FULL_SCREEN.
        return isReady() ? mConfig.mShowArea : DanmakuShowArea.HALF_SCREEN;
    }


    /**
     * Holder class whose two fields are built the first time getInstance touches it.
     */
    private static class InstanceHolder {
        private static final DanmakuGlobalConfigManager normalInstance = new DanmakuGlobalConfigManager(false);
        private static final DanmakuGlobalConfigManager liveInstance = new DanmakuGlobalConfigManager(true);
    }
}
