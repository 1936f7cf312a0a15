package com.tencent.okweb.webview.listeners;

/**
 * Told when the web view fails to load a page.
 */
public interface IReceivedError {
    void onReceivedErr(int errorCode, String description, String failingUrl);
}
