/*
 * Forwards each touch and scroll callback that the X5 engine raises to the matching tbs_ method of
 * the X5WebView given at construction. Every argument is passed through unchanged. Boolean results
 * come back from the web view, so the web view alone decides whether an event is consumed.
 */
package com.tencent.qqsports.webview.x5web;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

/**
 * The web engine's touch and scroll hooks for one X5WebView, handed on to its tbs_* methods.
 */
public class X5WebViewEventHandler extends ProxyWebViewClientExtension {
    /**
     * Set once; every forwarded call goes to this web view.
     */
    private final X5WebView mWebView;

    public X5WebViewEventHandler(X5WebView webView) {
        this.mWebView = webView;
    }

    public boolean onTouchEvent(MotionEvent event, View view) {
        return mWebView.tbs_onTouchEvent(event, view);
    }

    public boolean onInterceptTouchEvent(MotionEvent event, View view) {
        return mWebView.tbs_onInterceptTouchEvent(event, view);
    }

    public boolean dispatchTouchEvent(MotionEvent event, View view) {
        return mWebView.tbs_dispatchTouchEvent(event, view);
    }

    /**
     * The arguments follow the order of View.overScrollBy, followed by the engine's view.
     */
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return mWebView.tbs_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view);
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        mWebView.tbs_onScrollChanged(l, t, oldl, oldt, view);
    }

    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        mWebView.tbs_onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
    }

    public void computeScroll(View view) {
        mWebView.tbs_computeScroll(view);
    }
}
