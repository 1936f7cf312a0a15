/*
 * Routes every chrome callback of a web view to one optional delegate client. When no delegate is
 * set, it falls back to the base WebChromeClient behaviour. Each override reads mWebChromeClient
 * once per call, so the delegate can be swapped or cleared between callbacks and the next event
 * follows the new choice. Title changes are the one event with a second path: onReceivedTitle
 * first hands the title to every registered ChromeClientListener and then makes the same
 * delegate-or-default choice. The constructor, the setter and listener registration are
 * package-private, so only code in this package can wire the proxy up.
 */
package com.tencent.okweb.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.tencent.okweb.webview.listeners.ChromeClientListener;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class WebChromeClientProxy extends WebChromeClient {
    /**
     * Delegate that receives every callback when non-null; null means the base WebChromeClient
     * handles them. It changes only through setWebChromeClient.
     */
    private WebChromeClient mWebChromeClient;
    /**
     * Title listeners in registration order. A listener added twice is called twice, and nothing
     * here removes one.
     */
    private ArrayList<ChromeClientListener> mChromeClientListeners = new ArrayList<>();
    /**
     * Starts with no delegate and no listeners, so until setWebChromeClient is called every
     * callback falls through to super.
     */
    WebChromeClientProxy(){

    }

    void addChromeClientListener(ChromeClientListener iWebChromeClient){
        // Null listeners are dropped here, so the loop in onReceivedTitle never meets a null
        // entry.
        if(iWebChromeClient!=null) {
            mChromeClientListeners.add(iWebChromeClient);
        }
    }

    void setWebChromeClient(WebChromeClient webChromeClient){
        // Passing null restores default handling for all callbacks; the title listeners are not
        // affected.
        mWebChromeClient = webChromeClient;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Boolean callbacks return the delegate's answer unchanged, so whether the event counts as
        // handled is decided by the delegate whenever one is set.
        if (mWebChromeClient != null) {
            return mWebChromeClient.onConsoleMessage(consoleMessage);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
        if (mWebChromeClient != null) {
            return mWebChromeClient.onCreateWindow(webView, b, b1, message);
        }
        return super.onCreateWindow(webView, b, b1, message);
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        if (mWebChromeClient != null) {
            return mWebChromeClient.onJsAlert(webView, s, s1, jsResult);
        }
        return super.onJsAlert(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
        if (mWebChromeClient != null) {
            return mWebChromeClient.onJsBeforeUnload(webView, s, s1, jsResult);
        }
        return super.onJsBeforeUnload(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
        if (mWebChromeClient != null) {
            return mWebChromeClient.onJsConfirm(webView, s, s1, jsResult);
        }
        return super.onJsConfirm(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
        if (mWebChromeClient != null) {
            return mWebChromeClient.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }
        return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
    }

    @Override
    public boolean onJsTimeout() {
        if (mWebChromeClient != null) {
            return mWebChromeClient.onJsTimeout();
        }
        return super.onJsTimeout();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (mWebChromeClient != null) {
            return mWebChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void onCloseWindow(WebView webView) {
        // Void callbacks return right after delegating so the base handler does not also run; the
        // delegate fully replaces the default for that event.
        if (mWebChromeClient != null) {
            mWebChromeClient.onCloseWindow(webView);
            return;
        }
        super.onCloseWindow(webView);
    }

    @Override
    public void onExceededDatabaseQuota(String s, String s1, long l, long l1, long l2, WebStorage.QuotaUpdater quotaUpdater) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onExceededDatabaseQuota(s, s1, l, l1, l2, quotaUpdater);
            return;
        }
        super.onExceededDatabaseQuota(s, s1, l, l1, l2, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (mWebChromeClient != null) {
            mWebChromeClient.onGeolocationPermissionsHidePrompt();
            return;
        }
        super.onGeolocationPermissionsHidePrompt();

    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
            return;
        }
        super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
    }

    @Override
    public void onHideCustomView() {
        if (mWebChromeClient != null) {
            mWebChromeClient.onHideCustomView();
            return;
        }
        super.onHideCustomView();
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onProgressChanged(webView, i);
            return;
        }
        super.onProgressChanged(webView, i);

    }

    @Override
    public void onReachedMaxAppCacheSize(long l, long l1, WebStorage.QuotaUpdater quotaUpdater) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onReachedMaxAppCacheSize(l, l1, quotaUpdater);
            return;
        }
        super.onReachedMaxAppCacheSize(l, l1, quotaUpdater);

    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onReceivedIcon(webView, bitmap);
            return;
        }
        super.onReceivedIcon(webView, bitmap);

    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        // Listeners run before the delegate, whether or not a delegate is set, and they receive
        // only the title, not the WebView. The list is walked with an iterator, so adding a
        // listener from inside a listener's onReceivedTitle would throw
        // ConcurrentModificationException.
        for(ChromeClientListener listener:mChromeClientListeners) {
            listener.onReceivedTitle(s);
        }
        // After the listeners, dispatch makes the same delegate-or-super choice as every other
        // callback.
        if (mWebChromeClient != null) {
            mWebChromeClient.onReceivedTitle(webView, s);
            return;
        }
        super.onReceivedTitle(webView, s);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String s, boolean b) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onReceivedTouchIconUrl(webView, s, b);
            return;
        }
        super.onReceivedTouchIconUrl(webView, s, b);

    }

    @Override
    public void onRequestFocus(WebView webView) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onRequestFocus(webView);
            return;
        }
        super.onRequestFocus(webView);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onShowCustomView(view, customViewCallback);
            return;
        }
        super.onShowCustomView(view, customViewCallback);
    }

    @Override
    public void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onShowCustomView(view, i, customViewCallback);
            return;
        }
        super.onShowCustomView(view, i, customViewCallback);

    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
        if (mWebChromeClient != null) {
            mWebChromeClient.openFileChooser(valueCallback, s, s1);

            return;
        }
        super.openFileChooser(valueCallback, s, s1);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if (mWebChromeClient != null) {
            return mWebChromeClient.getDefaultVideoPoster();
        }
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (mWebChromeClient != null) {
            return mWebChromeClient.getVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();

    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        if (mWebChromeClient != null) {
            mWebChromeClient.getVisitedHistory(valueCallback);
            return;
        }
        super.getVisitedHistory(valueCallback);
    }
}
