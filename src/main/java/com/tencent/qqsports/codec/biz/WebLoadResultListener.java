/*
 * Receives the web view and URL when a page load begins, fails or finishes.
 */
package com.tencent.qqsports.codec.biz;

import android.view.View;

public interface WebLoadResultListener {
    void onLoadBegin(View webView, String url);

    void onLoadError(View webView, String url);

    void onLoadFinished(View webView, String url);
}
