/*
 * Wraps the app's default SharedPreferences behind one lazily created instance with typed set,
 * get, remove and clear calls. Every write opens an editor, makes one change and calls apply,
 * which updates memory at once and persists to disk in the background. Getters called without a
 * default fall back to null, 0 or false.
 */
package com.tencent.qqsports.config.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences工具类，用于统一管理应用各模块存取数据用途的SharedPreferences
 */
public class SharedPreferencesUtils {
    private final SharedPreferences settings;
    private static SharedPreferencesUtils instance = null;

    /**
     * The context is used only when the instance is built, that is on the first call or the first
     * call after destroy; later calls ignore it.
     */
    public static SharedPreferencesUtils getInstance(final Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtils(context);
        }
        return instance;
    }

    /**
     * Destroy.
     */
    public static void destroy() {
        // Dropping the reference makes the next getInstance build a fresh wrapper from whatever
        // context it is then given.
        instance = null;
    }

    private SharedPreferencesUtils(final Context context) {
        settings = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public void set(final String key, final String value) {
        SharedPreferences.Editor Edit = settings.edit();
        Edit.putString(key, value);
        Edit.apply();
    }

    /**
     * Removes every key in the default preferences file, including those written through
     * ProfilePreference.
     */
    public void clear() {
        SharedPreferences.Editor Edit = settings.edit();
        Edit.clear();
        Edit.apply();
    }

    public void set(final String key, final int value) {
        SharedPreferences.Editor Edit = settings.edit();
        Edit.putInt(key, value);
        Edit.apply();
    }

    public void set(final String key, final long value) {
        SharedPreferences.Editor Edit = settings.edit();
        Edit.putLong(key, value);
        Edit.apply();
    }

    public void set(final String key, final boolean value) {
        SharedPreferences.Editor Edit = settings.edit();
        Edit.putBoolean(key, value);
        Edit.apply();
    }

    public void remove(final String key) {
        SharedPreferences.Editor Edit = settings.edit();
        Edit.remove(key);
        Edit.apply();
    }

    /**
     * Returns null for a missing key, so callers reading strings must handle null.
     */
    public String get(final String key) {
        return settings.getString(key, null);
    }

    public int getInt(final String key) {
        return settings.getInt(key, 0);
    }

    public int getInt(final String key, int defValue) {
        return settings.getInt(key, defValue);
    }

    public Long getLong(final String key) {
        return settings.getLong(key, 0);
    }

    public Long getLong(final String key, long defValue) {
        return settings.getLong(key, defValue);
    }

    public Boolean getBoolean(final String key) {
        return settings.getBoolean(key, false);
    }

    public Boolean getBoolean(final String key, boolean defValue) {
        return settings.getBoolean(key, defValue);
    }
}
