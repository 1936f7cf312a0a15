/*
 * Keeps one process-wide copy of the growth-center config. init reads a bundled asset on a
 * background task, parses it and hands it to updateLevelConfig, which callers may also invoke with
 * other data. While the switch is off, the getters hide everything.
 */
package com.tencent.qqsports.config.userlevel;

import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.util.HashMap;

public class UserLevelConfigManager {
    private static final String TAG = UserLevelConfigManager.class.getSimpleName();
    private static final String GROWTH_CONFIG_JSON_FILE_NAME = "growth_center_config.json";

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * ensures it is built only once.
     */
    private static class UserLevelConfigManagerHolder {
        private static final UserLevelConfigManager instance = new UserLevelConfigManager();
    }

    public static UserLevelConfigManager getInstance() {
        return UserLevelConfigManagerHolder.instance;
    }

    private HashMap<String, UserLevelConfigPO> mLevelConfigMap;
    private AppJumpParam mGrowthCenterJumpData;
    private boolean isShowIcon = false;

    private UserLevelConfigManager() {
        mLevelConfigMap = new HashMap<>();
    }

    public void init() {
        // The asset read and JSON parse run off the calling thread, so the getters return null
        // until this task has finished.
        AsyncOperationUtil.asyncOperation(() -> {
            String jsonStr = CommonUtil.readAssertResource(GROWTH_CONFIG_JSON_FILE_NAME);
            if(!TextUtils.isEmpty(jsonStr)) {
                GrowthCenterLevelConfigPO levelConfigPO = GsonUtil.fromJson(jsonStr, GrowthCenterLevelConfigPO.class);
                Loger.d(TAG, "read from json(sdcard)...level config = " + levelConfigPO);
                updateLevelConfig(levelConfigPO);
            }
        });
    }

    /**
     * This is a partial merge: a null map or jump target keeps the previous value. The switch is
     * overwritten by any non-null config, so a config without iconSwitch turns every getter off.
     */
    public void updateLevelConfig(GrowthCenterLevelConfigPO levelConfigPO) {
        if(null != levelConfigPO) {
            if(null != levelConfigPO.levelConfig) {
                if(null != mLevelConfigMap) {
                    // The old map is emptied before the reference moves to the new map, so anyone
                    // still holding the old map sees it empty.
                    mLevelConfigMap.clear();
                }
                this.mLevelConfigMap = levelConfigPO.levelConfig;
            }
            if(null != levelConfigPO.growthCenterJumpData) {
                this.mGrowthCenterJumpData = levelConfigPO.growthCenterJumpData;
            }

            this.isShowIcon = levelConfigPO.isShowIcon();

            printConfigValue();
        }
    }

    public AppJumpParam getGrowthCenterJumpData() {
        return isShowLevelIcon() ? mGrowthCenterJumpData : null;
    }

    /**
     * A null level short-circuits before the lookup, and unknown keys also yield null.
     */
    public UserLevelConfigPO getUserLevelConfig(String level) {
        return isShowLevelIcon() && null != mLevelConfigMap && null != level ? mLevelConfigMap.get(level) : null;
    }

    protected boolean isShowLevelIcon() {
        return isShowIcon;
    }

    private void printConfigValue() {
        if (mGrowthCenterJumpData != null) {
            Loger.d(TAG, "config growth jumpData = " + mGrowthCenterJumpData.toString());
        }
        if (mLevelConfigMap != null) {
            Loger.d(TAG, "config growth LevelConfigMap = " + mLevelConfigMap.toString());
        }
    }
}
