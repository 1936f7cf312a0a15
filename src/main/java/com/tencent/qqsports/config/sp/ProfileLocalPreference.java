/*
 * Stores profile booleans, longs and ints in a private preferences file of its own, apart from the
 * default preferences file that SharedPreferencesUtils uses. Every accessor goes through
 * getSharedPreferences, which opens that file lazily on first use. As a result, clear wipes only
 * this file's keys.
 */
package com.tencent.qqsports.config.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.sp.SharedPreferencesExUtils;

public class ProfileLocalPreference {
    private static final String PROFILE_LOCAL_PREFERENCE_NAME = "profile_local_preference";

    public static void putBoolean(String key, boolean value) {
        SharedPreferencesExUtils.putBoolean(getSharedPreferences(), key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return SharedPreferencesExUtils.getBoolean(getSharedPreferences(), key, defValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferencesExUtils.putLong(getSharedPreferences(), key, value);
    }

    public static long getLong(String key, long defValue) {
        return SharedPreferencesExUtils.getLong(getSharedPreferences(), key, defValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferencesExUtils.putInt(getSharedPreferences(), key, value);
    }

    public static int getInt(String key, int defValue) {
        return SharedPreferencesExUtils.getInt(getSharedPreferences(), key, defValue);
    }

    public static void clear() {
        SharedPreferencesExUtils.clear(getSharedPreferences());
    }

    private static SharedPreferences getSharedPreferences() {
        return InstanceHolder.sharedPreferences;
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so opens the file, only once and
     * only on first access, which also makes the lazy setup thread-safe. The app context must
     * already be available by then.
     */
    private static class InstanceHolder {
        private static final SharedPreferences sharedPreferences = CApplication.getAppContext().getSharedPreferences(PROFILE_LOCAL_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
