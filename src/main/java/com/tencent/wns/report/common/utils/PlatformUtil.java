/*
 * Resolves and caches the current process name. It also reads and writes single typed values in
 * private SharedPreferences files whose names come from the SDKBaseInfo app id, the test mode and,
 * optionally, a per-process suffix. Every save and get reopens the preferences through
 * SDKBaseInfo.getAppContext, so that context must be available before any of them runs. It also
 * renders a throwable's stack trace as a string.
 */
package com.tencent.wns.report.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.wns.report.common.SDKBaseInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PlatformUtil {

    private static final String TAG = "PlatformUtil";
    
    public static final String KEY_APN_RECORDS = "apnrecords";
    
    /**
     * Process-wide cache for getProcessName; the empty string means the name is not yet resolved.
     */
    private static String sProcessName = "";
    
    /**
     * Tries the /proc cmdline reading first and keeps it only when it starts with protocolName;
     * otherwise it overwrites the cache with the ActivityManager lookup. If that lookup gives null
     * or empty, the cache stays empty and the next call repeats both lookups.
     */
    public static String getProcessName(Context context, String protocolName) {
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }
        
        sProcessName = Utils.getProcessName(android.os.Process.myPid());
        if (!TextUtils.isEmpty(sProcessName)
            && sProcessName.startsWith(protocolName)) {
            return sProcessName;
        }

        sProcessName = Utils.getProcessName(context, android.os.Process.myPid());
        return sProcessName;
    }
    
    /**
     * With app id "123" in test mode and suffix "abc", withProcess true yields
     * "HalleyServicePreferences_123_test_abc" and false yields
     * "HalleyServicePreferences_123_test". A value saved with one useProcess flag is seen only by
     * getters that pass the same flag.
     */
    private static String getPrefName(boolean withProcess) {
        String prefName = "HalleyServicePreferences" + "_" + SDKBaseInfo.getAppId() + (SDKBaseInfo.isTestMode() ? "_test" : "");
        if (withProcess) {
            prefName += "_" + SDKBaseInfo.getProcessNameSubfix();
        }
        return prefName;
    }

    public static void saveHalleyString(String key, String value, boolean useProcess) {
        SharedPreferences pref = SDKBaseInfo.getAppContext().getSharedPreferences(getPrefName(useProcess), Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread, and its success result is ignored.
        pref.edit().putString(key, value).commit();
    }

    public static String getSavedHalleyString(String key, String defaultValue, boolean useProcess) {
        SharedPreferences pref = SDKBaseInfo.getAppContext().getSharedPreferences(getPrefName(useProcess), Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    public static void saveHalleyLong(String key, long value, boolean useProcess) {
        SharedPreferences pref = SDKBaseInfo.getAppContext().getSharedPreferences(getPrefName(useProcess), Context.MODE_PRIVATE);
        pref.edit().putLong(key, value).commit();
    }

    public static long getSavedHalleyLong(String key, long defaultValue, boolean useProcess) {
        SharedPreferences pref = SDKBaseInfo.getAppContext().getSharedPreferences(getPrefName(useProcess), Context.MODE_PRIVATE);
        return pref.getLong(key, defaultValue);
    }
    
    public static void saveHalleyInt(String key, int value, boolean useProcess) {
        SharedPreferences pref = SDKBaseInfo.getAppContext().getSharedPreferences(getPrefName(useProcess), Context.MODE_PRIVATE);
        pref.edit().putInt(key, value).commit();
    }

    public static int getSavedHalleyInt(String key, int defaultValue, boolean useProcess) {
        SharedPreferences pref = SDKBaseInfo.getAppContext().getSharedPreferences(getPrefName(useProcess), Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }
    
    public static void saveHalleyBool(String key, boolean value, boolean useProcess) {
        SharedPreferences pref = SDKBaseInfo.getAppContext().getSharedPreferences(getPrefName(useProcess), Context.MODE_PRIVATE);
        pref.edit().putBoolean(key, value).commit();
    }

    public static boolean getSavedHalleyBool(String key, boolean defaultValue, boolean useProcess) {
        SharedPreferences pref = SDKBaseInfo.getAppContext().getSharedPreferences(getPrefName(useProcess), Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }
    
    /**
     * Prints the full stack trace, including any causes, into memory instead of to stderr.
     */
    public static String throwableToString(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
