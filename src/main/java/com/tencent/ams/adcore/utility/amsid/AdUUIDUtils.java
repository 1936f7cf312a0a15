package com.tencent.ams.adcore.utility.amsid;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ams.adcore.utility.AdCoreUtils;

import java.util.UUID;

/** A random UUID made once per install and kept in the ad core's preferences ("" before the SDK has a context). */
public class AdUUIDUtils {

    private static String sUuid;

    public static synchronized String getUuid() {
        if (sUuid == null && AdCoreUtils.CONTEXT != null) {
            SharedPreferences sp = AdCoreUtils.CONTEXT.getSharedPreferences("ams_uuid_prefs", Context.MODE_PRIVATE);
            sUuid = sp.getString("uuid", null);
            if (sUuid == null) {
                sUuid = UUID.randomUUID().toString();
                sp.edit().putString("uuid", sUuid).apply();
            }
        }
        return sUuid == null ? "" : sUuid;
    }
}
