package com.tencent.okweb.utils;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.smtt.sdk.WebView;

public class OkWebUtil {
    /** Takes the web view out of the container it sits in, if any. */
    public static void removeWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
    }

    /** Removes the web view from its container, then destroys it. */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        removeWebView(webView);
        try {
            webView.destroy();
        } catch (Throwable t) {
            OkWebLog.printStackTrace(t);
        }
    }
}
