package com.tencent.okweb.webview.strategy;

import com.tencent.okweb.webview.BaseWebView;

/**
 * A pooled WebView with whether a url, or the H5 frame, was loaded into it.
 */
public class WebViewBean {
    public BaseWebView webView;
    public boolean hasLoadUrl;
    public boolean isLoadHFrame;
}
