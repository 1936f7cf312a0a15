/*
 * A callback interface with one no-argument notification that signals that a cookie sync has
 * finished.
 */
package com.tencent.qqsports.webview;

public interface ISyncCookieListener {

    void onSyncCookieDone();
}
