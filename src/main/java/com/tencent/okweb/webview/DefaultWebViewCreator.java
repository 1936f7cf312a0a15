package com.tencent.okweb.webview;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.tencent.smtt.sdk.WebSettings;

/**
 * Makes a WebView on a context that can later be rebased onto the page's activity, with
 * JavaScript and DOM storage on and the framework's default client.
 */
public class DefaultWebViewCreator implements IWebViewCreator {
    @Override
    public BaseWebView createWebView(Context context) {
        BaseWebView webView = new BaseWebView(new MutableContextWrapper(context)) {
            @Override
            protected BaseWebViewClient createOkWebClient() {
                return null;
            }
        };
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return webView;
    }
}
