/*
 * Wraps one private SharedPreferences file named "projection_aphone", opened through the app-wide
 * context, behind a single instance. Each accessor reopens the file if prefs is null, and writes
 * use apply(), so they return before the data reaches disk. putObject stores objects as
 * Java-serialized bytes encoded in Base64 text.
 */
package com.lanvenex.icsdk.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvenex.aiagent.base.utils.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SPHelper {
    /**
     * Opened in the constructor; the null checks in each accessor reopen it if needed.
     */
    private SharedPreferences prefs;
    private final String name;

    private SPHelper(String name) {
        this.name = name;
        openPrefs(name);
    }

    private static final class Holder {
        /**
         * Built on the first getInstance call, so AppContext must already hold a context by then.
         */
        private static final SPHelper instance = new SPHelper("projection_aphone");
    }

    public static SPHelper getInstance() {
        return Holder.instance;
    }

    private void openPrefs(String name) {
        prefs = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String val) {
        // Null or empty keys are dropped; on Android, a null val removes the key.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (prefs == null && !TextUtils.isEmpty(name)) {
            openPrefs(name);
        }
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, val);
            editor.apply();
        }
    }

    public String getString(String key) {
        if (prefs == null && !TextUtils.isEmpty(name)) {
            openPrefs(name);
        }
        if (prefs != null) {
            // Gives null for an absent key, which callers test with TextUtils.isEmpty.
            return prefs.getString(key, null);
        }
        return null;
    }

    /**
     * 注意：对象必须可以序列化
     */
    public void putObject(String key, Object entity) {
        // A null entity or an empty key writes nothing.
        if (TextUtils.isEmpty(key) || entity == null) {
            return;
        }
        if (prefs == null && !TextUtils.isEmpty(name)) {
            openPrefs(name);
        }
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            try {
                // If serialization throws, such as NotSerializableException for an object that is
                // not Serializable, nothing is put and apply leaves the old value in place.
                editor.putString(key, serialize(entity));
            } catch (IOException e) {
                e.printStackTrace();
            }
            editor.apply();
        }
    }

    private String serialize(Object value) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(value);
        // Base64.DEFAULT inserts line breaks into long output, and these stay in the stored
        // string.
        String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        return objectVal;
    }


}
