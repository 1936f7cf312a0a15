package com.tencent.okweb.webview.listeners;

/**
 * Told when the web view starts and finishes loading a page.
 */
public interface OnPageLoadingListener {
    void onPageStarted(String url);

    void onPageFinished(String url);
}
