package com.tencent.base;

import android.content.Context;

import com.tencent.qqsports.common.CApplication;

/**
 * The application context for the network and media libraries, taken from CApplication.
 */
public class Global {
    private Global() {
    }

    public static Context getContext() {
        return CApplication.getAppContext();
    }

    public static Context getApplicationContext() {
        return CApplication.getAppContext();
    }

    public static Object getSystemService(String name) {
        Context context = getContext();
        return context != null ? context.getSystemService(name) : null;
    }

    /**
     * Whether device identifiers (IMEI, IMSI) may be read; the app does not allow it.
     */
    public static boolean isEnablePrivacy() {
        return false;
    }
}
