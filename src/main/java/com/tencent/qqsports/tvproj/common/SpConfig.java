/*
 * Stores and reads boolean, integer and string values in one private preferences file, opened
 * lazily from the context in TVGlobalVars and cached in a static field. While no context is set,
 * every getter returns its default and every setter does nothing; the file is opened on the first
 * call after a context appears. The string accessors are private and reached only through the
 * last-projected-TV GUID pair.
 */
package com.tencent.qqsports.tvproj.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class SpConfig {
    private static final String CONFIGURATION_PREF_FILE = "conf_tv_projection";
    private static final String LAST_PROJECT_TV_GUID = "last_project_tv_guid";
    private static SharedPreferences sharedPreferences;

    private static SharedPreferences getSharedPreferences() {
        // Stays null until a global context exists; once opened, the same instance is reused.
        if (sharedPreferences == null && TVGlobalVars.getGlobalContext() != null) {
            sharedPreferences = TVGlobalVars.getGlobalContext().getSharedPreferences(CONFIGURATION_PREF_FILE, Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    public static String getLastProjectTVGuid() {
        // Yields the empty default when nothing was stored or no context is set.
        return getValueFromPrefrences(LAST_PROJECT_TV_GUID, "");
    }

    public static void setLastProjectTVGuid(String tvMac) {
        setValueToPrefrences(LAST_PROJECT_TV_GUID, tvMac);
    }

    public static void setValueToPrefrences(@NonNull String key, boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a following get already sees the new value.
            sharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    public static boolean getValueFromPrefrences(@NonNull String key, boolean defaultVal) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            // Reading a key that was stored with a different type throws ClassCastException from
            // SharedPreferences.
            return sharedPreferences.getBoolean(key, defaultVal);
        }
        return defaultVal;
    }

    private static void setValueToPrefrences(@NonNull String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    private static String getValueFromPrefrences(@NonNull String key, String defaultVal) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, defaultVal);
        }

        return defaultVal;
    }

    public static void setValueToPrefrences(@NonNull String key, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(key, value).apply();
        }
    }

    public static int getValueFromPrefrences(@NonNull String key, int defaultVal) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(key, defaultVal);
        }

        return defaultVal;
    }

    public static void removeSharePrefrenceKey(@NonNull String key) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            // Removing a key that is not present has no effect.
            sharedPreferences.edit().remove(key).apply();
        }
    }
}
