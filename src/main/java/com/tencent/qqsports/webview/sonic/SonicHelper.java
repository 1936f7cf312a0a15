package com.tencent.qqsports.webview.sonic;

import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.webview.x5web.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * The sonic session of one page URL. A page is bound to a web view only once its session holds a
 * finished load of that URL; otherwise the caller loads the URL itself. Sessions exist only for
 * http(s) pages.
 */
public class SonicHelper implements SonicWebviewListener {
    private static final String TAG = "SonicHelper";

    private final String mUrl;
    private X5WebView mWebView;
    private boolean mPageReady;

    private SonicHelper(String url) {
        this.mUrl = url;
    }

    public static SonicHelper createSonicHelper(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        return new SonicHelper(url);
    }

    /**
     * Binds the web view to this session. Returns true only when the session's page has already
     * finished loading in it, so nothing is to be loaded again.
     */
    public boolean bindWebviewNotifyReady(WebView webView) {
        if (webView instanceof X5WebView && mWebView != webView) {
            mWebView = (X5WebView) webView;
            mWebView.setSonicListener(this);
            mPageReady = false;
        }
        Loger.d(TAG, "bindWebviewNotifyReady, url: " + mUrl + ", ready: " + mPageReady);
        return mWebView != null && mPageReady;
    }

    public boolean isMatchCurrentUrl(String url) {
        return mPageReady && mWebView != null && TextUtils.equals(url, mUrl) && TextUtils.equals(url, mWebView.getUrl());
    }

    /** Loads the session's page again in the bound web view. */
    public void refresh() {
        if (mWebView != null) {
            mPageReady = false;
            mWebView.reload();
        }
    }

    public void onDestroy() {
        if (mWebView != null) {
            mWebView.setSonicListener(null);
            mWebView = null;
        }
        mPageReady = false;
    }

    @Override
    public void onPageLoadFinished(WebView view, String url) {
        if (TextUtils.equals(url, mUrl)) {
            mPageReady = true;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }
}
