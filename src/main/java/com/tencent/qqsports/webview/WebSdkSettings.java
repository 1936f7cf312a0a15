/*
 * A static registry for two listeners that the host sets, one for account and cookie data and one
 * for rewarded ads. Every static accessor forwards to its listener and returns a fixed fallback
 * while that listener is unset: null, false, -1, or nothing at all. Callers therefore get default
 * behaviour until initConfig and setWebAdInfoListener have run.
 */
package com.tencent.qqsports.webview;

import android.app.Activity;
import android.view.View;

import com.tencent.qqsports.modules.interfaces.ad.IAdRewarded;

import java.util.Map;

public class WebSdkSettings {

    public interface IWebAdInfoListener {
        IAdRewarded obtainRewarded();
    }

    public interface IWebSdkInfoListener {
        String getUserAccount();
        Map<String, String> getCookiesMap();
        boolean isUserLogined();
        void disableInnerSpreadOnce();
        int h5PayHook(Activity activity, View callerView, String paramData, String extraData, Object payData);
        boolean authJsapiUrl(String url);
    }

    /**
     * Null until initConfig runs. Each call replaces the previous listener.
     */
    private static IWebSdkInfoListener mWebSdkInfoListener;
    private static IWebAdInfoListener mWebAdInfoListener;

    public static void initConfig(final IWebSdkInfoListener callBackInterface) {
        // Passing null puts every account and cookie accessor back on its fallback.
        mWebSdkInfoListener = callBackInterface;
    }

    public static void setWebAdInfoListener(IWebAdInfoListener webAdInfoListener) {
        mWebAdInfoListener = webAdInfoListener;
    }

    public static IAdRewarded obtainRewarded() {
        if(mWebAdInfoListener != null) {
            return mWebAdInfoListener.obtainRewarded();
        }
        return null;
    }

    public static String getUserAccount() {
        return mWebSdkInfoListener != null ? mWebSdkInfoListener.getUserAccount() : null;
    }

    public static boolean authJsapiUrl(String url) {
        // Returns false when no listener is set, so URL authorisation is refused by default.
        return mWebSdkInfoListener != null && mWebSdkInfoListener.authJsapiUrl(url);
    }

    public static int h5PayHook(Activity activity, View callerView, String paramData, String extraData, Object payData) {
        if(mWebSdkInfoListener != null) {
            return mWebSdkInfoListener.h5PayHook(activity, callerView, paramData, extraData, payData);
        }
        // Returns -1 when no listener is set.
        return -1;
    }

    public static void disableInnerSpreadOnce() {
        if(mWebSdkInfoListener != null) {
            mWebSdkInfoListener.disableInnerSpreadOnce();
        }
    }

    public static boolean isUserLogined() {
        return mWebSdkInfoListener != null && mWebSdkInfoListener.isUserLogined();
    }

    public static Map<String, String> getCookiesMap() {
        // Returns null when no listener is set. WebViewHelper.refreshCookies treats null the same
        // as an empty map and clears all WebView cookies.
        return mWebSdkInfoListener != null ?mWebSdkInfoListener.getCookiesMap() : null;
    }
}
