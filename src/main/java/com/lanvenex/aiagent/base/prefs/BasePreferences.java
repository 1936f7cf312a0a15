/*
 * Wraps one named SharedPreferences file for subclasses, with int and long getters and setters.
 * The constructor opens the file once, and each setter writes a single key through its own editor.
 * Writes go through applyEditor, which prefers the asynchronous apply and falls back to a blocking
 * commit.
 */
package com.lanvenex.aiagent.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePreferences {
    protected SharedPreferences preferences;
    protected Context context;

    protected BasePreferences(Context context, String name, int mode) {
        // Storing the application context keeps this object from holding a shorter-lived context
        // such as an Activity.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(name, mode);
    }

    /**
     * Unlike the setters, the getters do not check for a missing preferences object.
     */
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // The setter reads the field once into a local, then checks that local for null, so a null
        // store makes the write silently do nothing.
        SharedPreferences preferences = this.preferences;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            applyEditor(editor);
        }
    }

    public long getLong(String key, long value) {
        return preferences.getLong(key, value);
    }

    public void putLong(String key, long value) {
        SharedPreferences preferences = this.preferences;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            applyEditor(editor);
        }
    }

    /**
     * apply queues the write and returns at once. An editor class built without apply raises
     * AbstractMethodError, and the same edits are then written with commit, which blocks until the
     * write finishes.
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
        try {
            editor.apply();
        } catch (AbstractMethodError unused) {
            editor.commit();
        }
    }
}
