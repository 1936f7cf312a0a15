package com.tencent.qqsports.webview.jsbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.webview.x5web.X5WebView;

/**
 * 用于JS向原生传值的接口封装
 * Use for JS to pass in the parameters to the native interface
 */

public class QQSportsJavaScriptInterface {
    /**
     * Calls into this object come from JavaScript, so every use of the view is moved to the UI
     * thread.
     */
    private final X5WebView mWebView;

    public QQSportsJavaScriptInterface(X5WebView webView) {
        mWebView = webView;
    }

    /**
     * js调用native方法
     * @param url 当前webView的url，与webView.getUrl一致时才处理
     * @param message 用于客户端和前端约定通信格式的JSON
     */
    @JavascriptInterface
    public void callNativeMethod(final String url, final String message) {
        // JavascriptInterface methods run off the UI thread, and the view must only be touched on
        // it.
        UiThreadUtil.runOnUiThread(() -> {
            if (null != mWebView) {
                // Drops messages whose url differs from the page now shown, for example ones sent
                // before a navigation.
                if (TextUtils.equals(url, mWebView.getUrl())) {
                    mWebView.onBridgeMessage(url, message);
                }
            }
        });
    }
}
