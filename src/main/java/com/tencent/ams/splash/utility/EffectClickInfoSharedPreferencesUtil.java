/*
 * Stores click answer JSON objects as strings in private SharedPreferences, keyed by local click
 * id. putClickInfo writes one, getClickInfo parses it back and rmClickInfoByLocalClickId deletes
 * it.
 */
package com.tencent.ams.splash.utility;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/** The click answers kept by local click id, which effect pings need for their click id. */
public class EffectClickInfoSharedPreferencesUtil {

    private static final EffectClickInfoSharedPreferencesUtil INSTANCE =
            new EffectClickInfoSharedPreferencesUtil();

    public static EffectClickInfoSharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AppInfo.getApplicationContext();
        return context == null ? null
                : context.getSharedPreferences("tad_effect_click_info", Context.MODE_PRIVATE);
    }

    /** Null when no click answer is kept under the id. */
    public JSONObject getClickInfo(String localClickId) {
        SharedPreferences prefs = prefs();
        String value = prefs == null ? null : prefs.getString(localClickId, null);
        // Null comes back for a missing context, a missing key, or a stored string that no longer
        // parses as JSON.
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (Exception e) {
            return null;
        }
    }

    public void putClickInfo(String localClickId, JSONObject clickInfo) {
        SharedPreferences prefs = prefs();
        if (prefs != null && localClickId != null && clickInfo != null) {
            // apply writes to disk in the background, but getClickInfo sees the entry at once
            // through the in-memory copy.
            prefs.edit().putString(localClickId, clickInfo.toString()).apply();
        }
    }

    public void rmClickInfoByLocalClickId(String localClickId) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(localClickId).apply();
        }
    }
}
