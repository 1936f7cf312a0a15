// Stand-in for the ad SDK's web view wrapper (com.tencent.ams.adcore.webview), which no registry
// serves: the platform WebView behind the members that the landing pages call.
package com.tencent.ams.adcore.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdWebViewWrapper {

    private final WebView webview;

    public AdWebViewWrapper(Context context) {
        webview = new WebView(context);
        webview.setWebViewClient(new WebViewClient());
    }

    public WebView getWebview() { return webview; }
    public boolean canGoBack() { return webview.canGoBack(); }
    public void goBack() { webview.goBack(); }
    public void loadUrl(String url) { webview.loadUrl(url); }
    public void reload() { webview.reload(); }
    public String getUrl() { return webview.getUrl(); }
    public void destroy() { webview.destroy(); }
}
