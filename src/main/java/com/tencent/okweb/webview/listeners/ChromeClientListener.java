package com.tencent.okweb.webview.listeners;

/**
 * Told of the page title each time the web view receives one.
 */
public interface ChromeClientListener {
    void onReceivedTitle(String title);
}
