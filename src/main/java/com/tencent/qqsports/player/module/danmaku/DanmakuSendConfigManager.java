/*
 * Keeps the user's danmaku send settings (size, layer, colour) in a single lazily created
 * instance, persisted as JSON under one preference key. The constructor starts an asynchronous
 * read. Until its callback stores a config, isReady is false, setters do nothing, and getters
 * return NORMAL, R2L_TOP and WHITE. Each public setter goes through a private update helper that
 * returns true only when the config is ready and the value differs, and only then starts the save.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextColor;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextSize;

public class DanmakuSendConfigManager {
    private static final String TAG = "DanmakuGlobalSendConfigManager";
    private static final String SP_KEY_DANMAKU_SEND_CONFIG = "sp_danmaku_send_config";

    /**
     * Null until the stored config is read; set by the read callback.
     */
    private DanmakuGlobalSendConfig mConfig = null;

    private DanmakuSendConfigManager() {
        readConfigAsync();
    }

    public static DanmakuSendConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    private void readConfigAsync() {
        AsyncOperationUtil.asyncOperation(() -> {
            String configJson = SpConfig.getValueFromPrefrences(SP_KEY_DANMAKU_SEND_CONFIG, null);
            // An empty or missing stored value gives null, which is replaced below by a new
            // default config.
            return !TextUtils.isEmpty(configJson) ? (DanmakuGlobalSendConfig) GsonUtil.fromJson(configJson, DanmakuGlobalSendConfig
                    .class) : null;
        }, (DanmakuGlobalSendConfig value) -> {
            Loger.e(TAG, "read danmaku config done, result : " + value);
            mConfig = value == null ? new DanmakuGlobalSendConfig() : value;
        });

    }

    private void saveConfigAsync() {
        AsyncOperationUtil.asyncOperation(() -> {
            // Serializes the whole config, not only the changed field; an empty result is not
            // written.
            final String value = GsonUtil.toJson(mConfig);
            if (!TextUtils.isEmpty(value)) {
                SpConfig.setValueToPrefrences(SP_KEY_DANMAKU_SEND_CONFIG, value);
            }
        });
    }

    public boolean isReady() {
        return mConfig != null;
    }

    /*********** send text size ***********/
    public void setSendTextSize(ConfigItem sizeItem) {
        if (updateSendTextSize(sizeItem)) {
            saveAndNotify(0);
        }
    }

    private boolean updateSendTextSize(ConfigItem sizeItem) {
        // Compared with equals: an equal item leaves the field as it is and returns false, so the
        // caller saves nothing.
        if (isReady() && !sizeItem.equals(mConfig.mSendTextSize)) {
            mConfig.mSendTextSize = sizeItem;
            return true;
        }
        return false;
    }

    public ConfigItem getSendTextSize() {
        return isReady() ? mConfig.mSendTextSize : DanmakuTextSize.NORMAL;
    }

    /*********** send text area ***********/
    public void setSendTextArea(ConfigItem areaItem) {
        if (updateSendTextArea(areaItem)) {
            saveAndNotify(0);
        }
    }

    private boolean updateSendTextArea(ConfigItem areaItem) {
        if (isReady() && !areaItem.equals(mConfig.mSendTextArea)) {
            mConfig.mSendTextArea = areaItem;
            return true;
        }
        return false;
    }

    public ConfigItem getSendTextArea() {
        return isReady() ? mConfig.mSendTextArea : DanmakuLayer.R2L_TOP;
    }

    /*********** send text color ***********/
    public void setSendTextColor(int color) {
        if (updateSendTextColor(color))
            saveAndNotify(0);
    }

    private boolean updateSendTextColor(int color) {
        if (isReady() && color != mConfig.mSendTextColor) {
            mConfig.mSendTextColor = color;
            return true;
        }
        return false;
    }

    public int getSendTextColor() {
        return isReady() ? mConfig.mSendTextColor : DanmakuTextColor.WHITE;
    }

    /**
     * Starts the asynchronous save of the whole config.
     */
    private void saveAndNotify(int changeType) {
        saveConfigAsync();
    }

    /**
     * Restores the three defaults through the update helpers; each one leaves its field unchanged
     * when the config is not yet ready or already holds the default.
     */
    public void resetSendConfig() {
        updateSendTextSize(DanmakuTextSize.NORMAL);
        updateSendTextArea(DanmakuLayer.R2L_TOP);
        updateSendTextColor(DanmakuTextColor.WHITE);
    }

    /**
     * Holder class loaded on the first getInstance call, so the instance and its read are created
     * then.
     */
    private static class InstanceHolder {
        private static final DanmakuSendConfigManager instance = new DanmakuSendConfigManager();
    }
}
