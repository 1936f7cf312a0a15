package com.tencent.okweb.framework.core.adapter;

import com.tencent.okweb.webview.adapter.WebViewAdapter;

/**
 * Used when the host registers no factory: every url is shown in a WebView.
 */
public class DefaultWebAdapterFactory {
    public static BaseWebAdapter getWebAdapter(String url) {
        return new WebViewAdapter();
    }
}
