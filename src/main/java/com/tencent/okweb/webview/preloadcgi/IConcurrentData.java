package com.tencent.okweb.webview.preloadcgi;

import com.tencent.okweb.webview.BaseWebView;

/**
 * Prefetched page data, read by the page or pushed to it when it asked too early.
 */
public interface IConcurrentData {
    String getPreloadedData();

    void setPreLoadedData(BaseWebView view, String data);
}
