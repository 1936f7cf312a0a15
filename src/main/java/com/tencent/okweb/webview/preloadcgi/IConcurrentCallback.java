package com.tencent.okweb.webview.preloadcgi;

/**
 * Result of a page-data prefetch.
 */
interface IConcurrentCallback {
    void onReceive(String data);

    void onError(int errorCode);
}
