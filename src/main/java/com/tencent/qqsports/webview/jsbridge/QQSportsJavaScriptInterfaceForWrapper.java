/*
 * Adds getElementContent as a second entry point that page script can call; it moves to the UI
 * thread and passes the string to the ElementCallback set most recently, and drops it if none is
 * set.
 */
package com.tencent.qqsports.webview.jsbridge;

import android.webkit.JavascriptInterface;

import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.webview.x5web.X5WebView;

public class QQSportsJavaScriptInterfaceForWrapper extends QQSportsJavaScriptInterface {

    private ElementCallback mElementCallback;

    public QQSportsJavaScriptInterfaceForWrapper(X5WebView webView) {
        super(webView);
    }

    public void setElementCallback(ElementCallback callback) {
        mElementCallback = callback;
    }

    @JavascriptInterface
    public void getElementContent(String elementContent) {
        UiThreadUtil.runOnUiThread(() -> {
            if (null != mElementCallback) {
                mElementCallback.onElementContent(elementContent);
            }
        });
    }
}
