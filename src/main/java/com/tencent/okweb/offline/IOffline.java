package com.tencent.okweb.offline;

import com.tencent.okweb.webview.BaseWebView;

/**
 * The host's offline-package store, by business id (the url's _bid).
 */
public interface IOffline {
    void init();

    IOfflinePackage createOfflinePackage(BaseWebView webView);

    boolean isOfflinePackageReady(String bid);

    String getPreloadJsConfig(String bid);
}
