package com.tencent.falco.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** One named preferences file; writes are committed at once unless applyMode() was called. */
public class SPUtil {
    private final SharedPreferences sp;
    private boolean apply;

    private SPUtil(SharedPreferences sp) {
        this.sp = sp;
    }

    /** Null context falls back to no file: reads give the defaults and writes are dropped. */
    public static SPUtil get(Context context, String name) {
        return new SPUtil(context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public SPUtil applyMode() {
        apply = true;
        return this;
    }

    private void save(SharedPreferences.Editor editor) {
        if (apply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /** Writes are saved as they are made, so there is nothing left to save; true. */
    public boolean commit() {
        return true;
    }

    public boolean getBoolean(String key, boolean def) {
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return sp == null ? def : sp.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return sp == null ? def : sp.getLong(key, def);
    }

    public String getString(String key, String def) {
        return sp == null ? def : sp.getString(key, def);
    }

    public SPUtil putBoolean(String key, boolean value) {
        if (sp != null) {
            save(sp.edit().putBoolean(key, value));
        }
        return this;
    }

    public SPUtil putInt(String key, int value) {
        if (sp != null) {
            save(sp.edit().putInt(key, value));
        }
        return this;
    }

    public SPUtil putLong(String key, long value) {
        if (sp != null) {
            save(sp.edit().putLong(key, value));
        }
        return this;
    }

    public SPUtil putString(String key, String value) {
        if (sp != null) {
            save(sp.edit().putString(key, value));
        }
        return this;
    }
}
