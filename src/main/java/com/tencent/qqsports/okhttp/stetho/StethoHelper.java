/*
 * Builds Stetho interceptors for OkHttp and sets up Stetho with the application context only on
 * the first call. The static flag blocks repeated setup, and each call returns a new
 * StethoInterceptor.
 */
package com.tencent.qqsports.okhttp.stetho;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;

import okhttp3.Interceptor;

public class StethoHelper {
    private static final String TAG = "StethoHelper";
    private static boolean sInitialized;

    private static void initStetho() {
        if (!sInitialized) {
            sInitialized = true;
            Loger.w(TAG, "-->initStetho() with full function from debug folder");
            Stetho.initializeWithDefaults(CApplication.getAppContext());
        }
    }

    public static Interceptor getStethoInterceptor() {
        initStetho();
        return new StethoInterceptor();
    }
}
