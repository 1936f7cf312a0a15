/*
 * Persists a device level and a first-play date in the private SharedPreferences file
 * SPLASH_AD_MANAGER through a lazily created singleton. The constructor loads the file handle and
 * a snapshot of all its entries into static fields. Getters read that snapshot and cache the value
 * in instance fields, while putters write through to the file. putFirstPlayDate also sets the
 * cached date, but getSystemDeviceLevel reads only its cached value or the snapshot.
 */
package com.tencent.ams.splash.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.ams.adcore.utility.SLog;

import java.util.Map;

public class SplashSharedPreferencesUtil {
    private static final String TAG = "SplashSharedPreferencesUtil";

    private static final String SP_NAME = "SPLASH_AD_MANAGER";

    private static final String SP_KEY_DEVICE_LEVEL = "device_level";
    private static final String SP_KEY_FIRST_PLAY_DATE = "first_play_date";

    private static SplashSharedPreferencesUtil instance;
    /**
     * These are static, so an instance built after reset() replaces the handle and snapshot for
     * every caller.
     */
    private static SharedPreferences sSp;
    private static Map<String, ?> allMap;

    private int deviceLevel = 0;
    private String mFirstPlayDate;

    /**
     * A null context leaves the static handle and snapshot as they were. With neither set, puts do
     * nothing and getters return 0 or null.
     */
    private SplashSharedPreferencesUtil(Context context) {
        if (context != null) {
            sSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            if (sSp != null) {
                allMap = sSp.getAll();
            }
        }
    }

    /**
     * The context matters only on the first call after creation or reset(); later calls ignore it.
     */
    public static synchronized SplashSharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SplashSharedPreferencesUtil(context);
        }
        return instance;
    }

    public void putSystemDeviceLevel(int deviceLevel) {
        if (sSp != null) {
            // apply writes asynchronously and exists from API 9; older devices fall back to the
            // blocking commit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                sSp.edit().putInt(SP_KEY_DEVICE_LEVEL, deviceLevel).apply();
            } else {
                sSp.edit().putInt(SP_KEY_DEVICE_LEVEL, deviceLevel).commit();
            }
        }
    }

    public int getSystemDeviceLevel() {
        // A value of 0 or below counts as not loaded, so a stored non-positive level is looked up
        // again in the snapshot on every call.
        if (deviceLevel <= 0) {
            if (allMap != null) {
                Object object = allMap.get(SP_KEY_DEVICE_LEVEL);
                // A stored value of any other type is ignored and the default is returned.
                if (object instanceof Integer) {
                    deviceLevel = (Integer) object;
                }
            }
        }

        return deviceLevel;
    }

    public void putFirstPlayDate(String date) {
        SLog.d(TAG, "putFirstPlayDate, date: " + date);
        this.mFirstPlayDate = date;
        if (sSp != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                sSp.edit().putString(SP_KEY_FIRST_PLAY_DATE, mFirstPlayDate).apply();
            } else {
                sSp.edit().putString(SP_KEY_FIRST_PLAY_DATE, mFirstPlayDate).commit();
            }
        }
    }

    public String getFirstPlayDate() {
        if (mFirstPlayDate == null) {
            if (allMap != null) {
                Object object = allMap.get(SP_KEY_FIRST_PLAY_DATE);
                if (object instanceof String) {
                    mFirstPlayDate = (String) object;
                }
            }
        }
        return mFirstPlayDate;
    }

    /**
     * Only the singleton is cleared. The static snapshot and handle remain until a new instance is
     * built with a non-null context.
     */
    public synchronized static void reset() {
        instance = null;
    }
}
