package com.tencent.qqsports.webview.sonic;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * Hooks X5WebView hands to the sonic session of its page: the finished load and each resource
 * request, which the session may answer from what it already holds.
 */
public interface SonicWebviewListener {
    void onPageLoadFinished(WebView view, String url);

    WebResourceResponse shouldInterceptRequest(WebView view, String url);
}
