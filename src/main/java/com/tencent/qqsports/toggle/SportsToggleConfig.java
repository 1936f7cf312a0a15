/*
 * Answers feature-toggle queries through the Toggle SDK once init has run, and before that from a
 * SharedPreferences backup keyed "toggle_" plus the feature id. Each id queried before init is
 * remembered in sFallbackSet. When the SDK reports success, storeFallbackList writes the SDK value
 * for each of those ids into the backup, so early queries on the next launch see this session's
 * results. The pending list and cached preferences are then dropped, and registered listeners
 * learn whether the SDK request succeeded.
 */
package com.tencent.qqsports.toggle;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.featuretoggle.OnToggleListener;
import com.tencent.featuretoggle.Toggle;
import com.tencent.featuretoggle.ToggleConfig;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 配置开关
 */

public class SportsToggleConfig {
    /**
     * Opened lazily by obtainSharedPreference and cleared after a successful SDK response, so a
     * later use reopens it.
     */
    private static SharedPreferences SHARED_PREFERENCES;
    private static final String TAG = "SportsToggleConfig";
    //本地备份的sp前缀
    private static final String TOGGLE_KEY_PREFIX= "toggle_";
    //本地备份的sp文件
    private static final String TOGGLE_SP_FILE_NAME= "toggle_sp_config";
    //SDK 初始化前保留的待查询名单
    private static List<String> sFallbackSet;

    private static final ListenerManager<IToggleInfoListener> mListenerMgr = new ListenerManager<>();

    public interface IToggleInfoListener {
        void onToggleInfoUpdated(boolean firstInit);
    }

    /**
     * 初始化
     * @param context 上下文
     * @param channel channel 渠道
     */
    public static void init(final Context context, final String channel) {
        // isInited is set as soon as Toggle.init returns, not when onSuccess fires, so queries
        // from then on go to the SDK even while its request is still pending.
        Loger.i(TAG, "start init....");
        //初始化开关SDK
        ToggleConfig build = new ToggleConfig();
        build.setAppChannel(channel);
        Toggle.init(context, build);
        //设置监听，请求回包后调用
        Toggle.setOnToggleListener(new OnToggleListener() {
            @Override
            public void onSuccess() {
                Loger.i(TAG, "onSuccess(), sdkVer: " + Toggle.getSdkVersion() + ", toggleList: " + Toggle.getToggleInfo());
                // 初始化后，将配置结果备份到SharedPreferences
                storeFallbackList();
                // 清空初始化前经过SDK检测的key列表
                releasePendingInitVariables();
                // Backing up must come before the release, because releasePendingInitVariables
                // discards the id list that storeFallbackList walks.
                notifyToggleInfoListener(true);
            }

            @Override
            public void onFail() {
                // On failure the backup and the pending list are left untouched; listeners only
                // receive false.
                notifyToggleInfoListener(false);
            }
        });
        isInited = true;
        Loger.i(TAG, "end init....");
    }

    public static void setDebug(boolean debug) {
        Loger.i(TAG, "setDebug = " + debug);
        if(Toggle.getToggleConfig() != null) {
            Toggle.getToggleConfig().setDebug(debug);
        }
    }

    public static void setQImei(String qimei) {
        Loger.i(TAG, "setQimei = " + qimei);
        if(Toggle.getToggleConfig() != null) {
            Toggle.getToggleConfig().setQimei(qimei);
        }
    }
    /**
     * 设置用户信息
     * @param userId 用户id
     * @param isUpdate 是否更新开关名单
     */
    public static void setUserId(final String userId, boolean isUpdate) {
        Loger.i(TAG, "setUserId, userId = " + userId + ", isUpdate = " + isUpdate);
        Toggle.setUserId(userId, isUpdate);
    }

    public static void addToggleInfoListener(IToggleInfoListener listener) {
        // The contains check keeps a listener from being registered, and so notified, twice.
        if(listener != null && !mListenerMgr.contains(listener)) {
            mListenerMgr.addListener(listener);
        }
    }

    public static void removeToggleInfoListener(IToggleInfoListener listener) {
        if(listener != null) {
            mListenerMgr.removeListener(listener);
        }
    }

    private static void notifyToggleInfoListener(final boolean initOk) {
        // Listeners receive true as firstInit from onSuccess and false from onFail.
        mListenerMgr.startNotifyBack(listener -> ((IToggleInfoListener) listener).onToggleInfoUpdated(initOk));
    }

    /**
     * Volatile because init writes it without holding the class lock that isEnable reads it under.
     */
    private static volatile boolean isInited = false;

    /**
     * 检查开关是否开启（返回开关的结果，true为打开，false为关闭，或者开关不存在）
     * @param defaultValue 开关名为空或无可用配置时返回的默认值
     */
    public static synchronized boolean isEnable(String featureId, boolean defaultValue) {
        // Synchronized on the class, as is storeFallbackList, so recording a pending id and
        // persisting the list never interleave.
        if (TextUtils.isEmpty(featureId)) {
            return defaultValue;
        }

        boolean value;
        if (isInited) {
            // sdk已初始化，使用sdk接口获取开关结果
            value = Toggle.isEnable(featureId, defaultValue);
            ToggleConfig toggleConfig = Toggle.getToggleConfig();
            Loger.i(TAG, "isEnable[TOGGLE], [name = " + featureId + ", value = " + value + "], qimei : " + (toggleConfig != null ? toggleConfig.getQimei() : ""));
        } else {
            // sdk未初始化，使用备份值
            if (sFallbackSet == null) {
                sFallbackSet = new ArrayList<>(2);
            }
            // An id is appended on every pre-init query, so repeats appear more than once and
            // later just rewrite the same key.
            sFallbackSet.add(featureId);

            String key = getToggleSpKey(featureId);
            // When the key is absent the caller's default comes back: with no backup yet,
            // isEnable("x", true) returns true and logs [DEFAULT].
            boolean isDefault = !obtainSharedPreference().contains(key);
            value = obtainSharedPreference().getBoolean(key, defaultValue);
            Loger.i(TAG, "isEnable" + (isDefault ? "[DEFAULT]" : "[SPCONFIG]") + "[name = " + featureId + ", value = " + value + "]");
        }
        return value;
    }

    /**
     * 将SDK初始化后的检测结果备份到SharedPreferences
     */
    private static synchronized void storeFallbackList() {
        // Covers only ids queried before init in this process; other keys keep whatever an earlier
        // run stored.
        Map<String, String> toggleInfo = Toggle.getToggleInfo();

        if (sFallbackSet != null && sFallbackSet.size() > 0) {
            SharedPreferences.Editor editor = obtainSharedPreference().edit();
            if (editor == null) {
                return;
            }

            for (int i = sFallbackSet.size() - 1; i >= 0; i--) {
                String featureId = CollectionUtils.get(sFallbackSet, i, null);
                if (!TextUtils.isEmpty(featureId)) {
                    boolean isInToggleInfo = toggleInfo.containsKey(featureId);
                    boolean isEnable = false;
                    if (isInToggleInfo) {
                        isEnable = Toggle.isEnable(featureId, false);
                        Loger.i(TAG, "storeFallbackList(), store : " + featureId + ", value : " + isEnable);
                    } else {
                        Loger.i(TAG, "storeFallbackList(), skip and force false : " + featureId);
                    }
                    // An id missing from the SDK's toggle info is stored as false: if
                    // isEnable("x", true) returned true before init and "x" is unknown to the SDK,
                    // the next launch's pre-init query returns false.
                    editor.putBoolean(getToggleSpKey(featureId), isEnable);
                }
            }
            editor.apply();
        }
    }

    private static String getToggleSpKey(String featureId) {
        // "live" maps to "toggle_live"; both callers skip empty ids before reaching here.
        return (featureId != null) ? (TOGGLE_KEY_PREFIX + featureId) : "";
    }

    private static SharedPreferences obtainSharedPreference() {
        if (SHARED_PREFERENCES == null) {
            SHARED_PREFERENCES = CApplication.getAppContext().getSharedPreferences(TOGGLE_SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return SHARED_PREFERENCES;
    }

    /**
     * 释放初始化前占用的空间
     */
    private static synchronized void releasePendingInitVariables() {
        if (sFallbackSet != null) {
            sFallbackSet.clear();
        }
        sFallbackSet = null;
        // Only the reference is dropped; stored values stay in the file for the next launch, and
        // obtainSharedPreference reopens it if needed.
        SHARED_PREFERENCES = null;
    }
}
