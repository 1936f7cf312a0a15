/*
 * Relays the web view's load-start, load-finish and load-error callbacks to listeners registered
 * through package-private methods, and holds the JS module provider, offline package and view that
 * subclasses read. Listeners are called in the order they were added. The clear-history flag set
 * by resetNeedClearHistory is used up by the next finished page. clear() drops the listeners and
 * references on teardown.
 */
package com.tencent.okweb.webview;

import android.graphics.Bitmap;

import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.offline.IOfflinePackage;
import com.tencent.okweb.webview.listeners.IReceivedError;
import com.tencent.okweb.webview.listeners.OnPageLoadingListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The client of a BaseWebView: tells the page's listeners of load start, finish and errors, and
 * holds the JS modules and the offline package its subclasses route requests to. After a fresh
 * load the history is cleared once the page finishes, so back never returns to what the view held
 * before.
 */
public abstract class BaseWebViewClient extends WebViewClient {
    protected BaseWebView mWebView;
    protected IJsModuleProvider mJsModuleProvider;
    protected IOfflinePackage mOfflinePackage;
    /**
     * Null listeners are ignored by the add methods, so neither list ever holds null.
     */
    private final List<IReceivedError> mErrorListeners = new ArrayList<>();
    private final List<OnPageLoadingListener> mLoadingListeners = new ArrayList<>();
    /**
     * Set by resetNeedClearHistory and reset by the next onPageFinished that gets a non-null view,
     * so only that one finish clears history.
     */
    private boolean mNeedClearHistory;

    public BaseWebViewClient(BaseWebView webView) {
        mWebView = webView;
    }

    void setOfflinePackage(IOfflinePackage offlinePackage) {
        mOfflinePackage = offlinePackage;
    }

    void setJsModuleProvider(IJsModuleProvider jsModuleProvider) {
        mJsModuleProvider = jsModuleProvider;
    }

    void addIReceivedErrorListener(IReceivedError listener) {
        if (listener != null) {
            mErrorListeners.add(listener);
        }
    }

    void addOnPageLoadingListener(OnPageLoadingListener listener) {
        if (listener != null) {
            mLoadingListeners.add(listener);
        }
    }

    void resetNeedClearHistory() {
        mNeedClearHistory = true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Loops over a copy, so a listener that registers another listener during the callback
        // does not cause a ConcurrentModificationException. A listener added that way is first
        // called on the next event.
        for (OnPageLoadingListener listener : new ArrayList<>(mLoadingListeners)) {
            listener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mNeedClearHistory && view != null) {
            // The flag is reset before clearHistory, so pages that finish later keep their history
            // until resetNeedClearHistory is called again.
            mNeedClearHistory = false;
            view.clearHistory();
        }
        for (OnPageLoadingListener listener : new ArrayList<>(mLoadingListeners)) {
            listener.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        for (IReceivedError listener : new ArrayList<>(mErrorListeners)) {
            listener.onReceivedErr(errorCode, description, failingUrl);
        }
    }

    /**
     * The clear-history flag is not reset here. Any subclass code that reads mWebView,
     * mJsModuleProvider or mOfflinePackage after this call sees null.
     */
    void clear() {
        mErrorListeners.clear();
        mLoadingListeners.clear();
        mJsModuleProvider = null;
        mOfflinePackage = null;
        mWebView = null;
    }
}
