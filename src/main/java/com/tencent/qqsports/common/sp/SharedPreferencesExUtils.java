/*
 * Wraps SharedPreferences reads and writes so that a null preferences object is tolerated. With a
 * null object each getter returns the caller's default, contains returns false, and each writer
 * does nothing. Every write opens its own editor, makes one change and hands it to commit, so a
 * run of puts is persisted as separate edits rather than as one batch.
 */
package com.tencent.qqsports.common.sp;

import android.content.SharedPreferences;

import com.tencent.qqsports.common.toolbox.VersionUtils;

import java.util.Set;

/**
 * SharedPreferences操作辅助类，如果SharedPreferences为空，直接返回
 *
 */
public class SharedPreferencesExUtils {

    /**
     * Only static helpers are offered; the private constructor stops instances from being made.
     */
    private SharedPreferencesExUtils() {
    }

    /**
     * Each put method follows the same steps: return on a null sp, open an editor, make one
     * change, then commit through the shared helper below.
     */
    public static void putString(SharedPreferences sp, String key, String val) {
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, val);
        commit(editor);
    }

    /**
     * A null sp hands back the default untouched, e.g. getString(null, "k", "x") gives "x".
     */
    public static String getString(SharedPreferences sp, String key, String defValue) {
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    /**
     * The caller's set is passed straight to the editor.
     */
    public static void putStringSet(SharedPreferences sp, String key, Set<String> val) {
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, val);
        commit(editor);
    }

    public static Set<String> getStringSet(SharedPreferences sp, String key, Set<String> defValue) {
        return sp == null ? defValue : sp.getStringSet(key, defValue);
    }

    public static void putInt(SharedPreferences sp, String key, int val) {
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, val);
        commit(editor);
    }

    public static int getInt(SharedPreferences sp, String key, int defValue) {
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static void putBoolean(SharedPreferences sp, String key, boolean val) {
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, val);
        commit(editor);
    }

    public static boolean getBoolean(SharedPreferences sp, String key, boolean defValue) {
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static void putLong(SharedPreferences sp, String key, long val) {
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, val);
        commit(editor);
    }

    public static long getLong(SharedPreferences sp, String key, long defValue) {
        return sp == null ? defValue : sp.getLong(key, defValue);
    }

    public static void putFloat(SharedPreferences sp, String key, float val) {
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, val);
        commit(editor);
    }

    public static float getFloat(SharedPreferences sp, String key, float defValue) {
        return sp == null ? defValue : sp.getFloat(key, defValue);
    }

    /**
     * A null sp short-circuits to false, so a missing store reads the same as an absent key.
     */
    public static boolean contains(SharedPreferences sp, String key) {
        return sp != null && sp.contains(key);
    }

    /**
     * Removing a key that is not stored still opens an editor and commits it.
     */
    public static void remove(SharedPreferences sp, String key) {
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        commit(editor);
    }

    /**
     * Drops every key in this preferences file in one edit; a null sp is ignored.
     */
    public static void clear(SharedPreferences sp) {
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        commit(editor);
    }

    /**
     * Uses the asynchronous apply where the platform has it (Gingerbread on), else the blocking
     * commit, whose boolean is dropped. Either way callers cannot tell whether the write was
     * persisted.
     */
    public static void commit(SharedPreferences.Editor editor) {
        if (VersionUtils.hasGingerbread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
