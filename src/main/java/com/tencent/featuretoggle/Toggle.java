package com.tencent.featuretoggle;

import android.content.Context;

import com.tencent.featuretoggle.models.FeatureTriggered;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the feature toggle SDK: holds the config given at init and the toggles it has for the
 * user. The toggle server's fetch (ProtocolHelper, with SpManager, CacheManager and ToggleSetting)
 * is not in the build, so no toggle is held yet and each one reads as the caller's default.
 */
public class Toggle {
    private static final String SDK_VERSION = "1.0";
    private static final Map<String, FeatureTriggered> sToggles = new HashMap<>();
    private static ToggleConfig sToggleConfig;
    private static OnToggleListener sListener;
    private static String sUserId;

    public static synchronized void init(Context context, ToggleConfig config) {
        sToggleConfig = config;
    }

    public static synchronized void setOnToggleListener(OnToggleListener listener) {
        sListener = listener;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static synchronized ToggleConfig getToggleConfig() {
        return sToggleConfig;
    }

    /**
     * The user the toggles are for; with isUpdate the held toggles are dropped until the next update.
     */
    public static synchronized void setUserId(String userId, boolean isUpdate) {
        sUserId = userId;
        if (isUpdate) {
            sToggles.clear();
        }
    }

    /**
     * Name to value of every toggle held.
     */
    public static synchronized Map<String, String> getToggleInfo() {
        Map<String, String> info = new HashMap<>();
        for (Map.Entry<String, FeatureTriggered> entry : sToggles.entrySet()) {
            info.put(entry.getKey(), entry.getValue().getValue());
        }
        return info;
    }

    public static synchronized boolean isEnable(String name, boolean defaultValue) {
        FeatureTriggered feature = sToggles.get(name);
        return feature == null || feature.getValue() == null ? defaultValue : Boolean.parseBoolean(feature.getValue());
    }

    /**
     * The toggle with its data set, or null when the SDK doesn't hold it.
     */
    public static synchronized FeatureTriggered getStructForToggle(String name, Map<String, String> properties,
                                                                   String defaultValue) {
        return sToggles.get(name);
    }
}
