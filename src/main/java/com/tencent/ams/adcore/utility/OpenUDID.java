/*
 * Returns a cached random id. It loads the id from the "openudid_prefs" preferences or, on first
 * use, saves a new one there; it stays null until AdCoreUtils.CONTEXT is set.
 */
package com.tencent.ams.adcore.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A random id made once per install and kept in the ad core's preferences. */
public class OpenUDID {

    private static String sOpenUdid;

    public static synchronized String getOpenUDIDInContext() {
        if (sOpenUdid == null && AdCoreUtils.CONTEXT != null) {
            SharedPreferences sp = AdCoreUtils.CONTEXT.getSharedPreferences("openudid_prefs",
                    Context.MODE_PRIVATE);
            sOpenUdid = sp.getString("openudid", null);
            if (sOpenUdid == null) {
                // A 36-character UUID less its four dashes gives 32 hex characters.
                sOpenUdid = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("openudid", sOpenUdid).apply();
            }
        }
        return sOpenUdid;
    }
}
