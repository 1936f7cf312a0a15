/*
 * Wraps a BaseWebView as an IWebInstance. getView returns the same view object every time, and
 * this wrapper never changes it.
 */
package com.tencent.okweb.webview.adapter;

import android.view.View;

import com.tencent.okweb.framework.widget.IWebInstance;
import com.tencent.okweb.webview.BaseWebView;

/**
 * The WebView a WebViewAdapter shows.
 */
class WebViewInstance implements IWebInstance {
    private final BaseWebView mWebView;

    WebViewInstance(BaseWebView webView) {
        mWebView = webView;
    }

    @Override
    public View getView() {
        return mWebView;
    }
}
