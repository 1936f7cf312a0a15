/*
 * Keeps a debug splash-type override in the private ad_debug SharedPreferences file and caches it
 * in a static field after the first read. The preferences handle is created at class load from
 * TadUtil.CONTEXT and is retried on each access while it is still null. This lets the override
 * work once that context becomes available.
 */
package com.tencent.ams.splash.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class TadDebugUtil {
    private static final String AD_DEBUG_FILE = "ad_debug";
    private static final String AD_SPLASH_TYPE = "ad_splash_type";
    /**
     * -1 marks the value as not loaded. getAdSplashType re-reads the file while the cache is
     * negative, and it returns -1 when nothing is stored.
     */
    private static int mAdSplashType = -1;

    private static SharedPreferences sSp = TadUtil.CONTEXT != null ?
            TadUtil.CONTEXT.getSharedPreferences(AD_DEBUG_FILE, Context.MODE_PRIVATE) : null;

    public static SharedPreferences getSpSharedPreference() {
        if (sSp != null) {
            return sSp;
        }
        SharedPreferences sp = TadUtil.CONTEXT != null ?
                TadUtil.CONTEXT.getSharedPreferences(AD_DEBUG_FILE, Context.MODE_PRIVATE) : null;
        sSp = sp;
        return sSp;
    }

    public static int getAdSplashType() {
        if (mAdSplashType < 0) {
            SharedPreferences sp = getSpSharedPreference();
            if (sp != null) {
                mAdSplashType = sp.getInt(AD_SPLASH_TYPE, -1);
            }
        }
        return mAdSplashType;
    }

    public static void setAdSplashType(int adSplashType) {
        // The cache is set even when no preferences file is available, so the value holds for the
        // rest of this process.
        mAdSplashType = adSplashType;
        setValueToPrefrences(AD_SPLASH_TYPE, adSplashType);
    }

    private static void setValueToPrefrences(String key, int value) {
        SharedPreferences sp = getSpSharedPreference();
        if (sp != null) {
            // commit writes synchronously before returning.
            sp.edit().putInt(key, value).commit();
        }
    }

}
