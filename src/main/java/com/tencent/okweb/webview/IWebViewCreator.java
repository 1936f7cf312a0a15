package com.tencent.okweb.webview;

import android.content.Context;

/**
 * Makes the WebViews of the pool.
 */
public interface IWebViewCreator {
    BaseWebView createWebView(Context context);
}
