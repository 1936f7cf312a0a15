/*
 * Static holder for the process's Application and a few app-wide values, with resource getters on
 * top of it. Every getter that needs the application checks for null first, and a resource id of 0
 * is treated the same way. In both cases the getter returns 0, null or "" instead of throwing.
 */
package com.tencent.qqsports.common;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.toolbox.Foreground;

/**
 * Holds the process's Application from CAppConfig.init on and serves its context and resources to
 * code that has no Context of its own.
 */
public class CApplication {
    /**
     * Null until onAppCreate is called; every resource getter depends on it.
     */
    private static Application sApplication;
    private static String sFileAuthority;
    /**
     * Stays 0 until setAppIconResId is called.
     */
    private static int sAppIconResId;

    private CApplication() {
    }

    /**
     * Keeps the application and starts tracking activities (the activity stack and the
     * foreground/background state).
     */
    public static void onAppCreate(Application application) {
        // Ignores null and a repeat call with the same application, so the lifecycle callbacks are
        // registered only once for it. A different application replaces the first one and
        // registers the callbacks again.
        if (application == null || sApplication == application) {
            return;
        }
        sApplication = application;
        application.registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        application.registerActivityLifecycleCallbacks(Foreground.getInstance());
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getAppContext() {
        // Returns the Application itself, so the context lives as long as the process.
        return sApplication;
    }

    public static Resources getRes() {
        return sApplication != null ? sApplication.getResources() : null;
    }

    public static ContentResolver getContentResolver() {
        return sApplication != null ? sApplication.getContentResolver() : null;
    }

    public static void setFileAuthority(String authority) {
        sFileAuthority = authority;
    }

    public static String getFileAuthority() {
        return sFileAuthority;
    }

    public static void setAppIconResId(int resId) {
        sAppIconResId = resId;
    }

    public static int getAppIconResId() {
        return sAppIconResId;
    }

    public static int getColorFromRes(int resId) {
        // 0 is returned both before onAppCreate and for id 0, so callers cannot tell that result
        // from the colour 0.
        return sApplication != null && resId != 0 ? ContextCompat.getColor(sApplication, resId) : 0;
    }

    public static ColorStateList getColorStateListFromRes(int resId) {
        return sApplication != null && resId != 0 ? ContextCompat.getColorStateList(sApplication, resId) : null;
    }

    public static String getStringFromRes(int resId) {
        // An empty string stands for both no application and id 0.
        return sApplication != null && resId != 0 ? sApplication.getString(resId) : "";
    }

    public static String getStringFromRes(int resId, Object... formatArgs) {
        // Same as above, but with the format arguments applied by getString.
        return sApplication != null && resId != 0 ? sApplication.getString(resId, formatArgs) : "";
    }

    public static int getDimensionPixelSize(int resId) {
        return sApplication != null && resId != 0 ? sApplication.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static Drawable getDrawableFromRes(int resId) {
        return sApplication != null && resId != 0 ? ContextCompat.getDrawable(sApplication, resId) : null;
    }

    public static int getInteger(int resId) {
        return sApplication != null && resId != 0 ? sApplication.getResources().getInteger(resId) : 0;
    }
}
