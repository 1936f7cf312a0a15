/*
 * Extends the platform WebView for ad pages. Every constructor strips three JavaScript interfaces,
 * and the boolean constructor also applies a fixed set of display, media and location settings.
 * loadUrl attaches the current page's URL as a Referer header to non-JavaScript loads.
 * overScrollBy reports each over-scroll to an optional handler after the platform has handled it.
 * onTouchEvent stops parent views from intercepting touches for the duration of a gesture.
 */
package com.tencent.ams.adwebview.adapter.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.ams.adcore.utility.AdWebViewHelper;

import java.util.HashMap;
import java.util.Map;

public class AdWebView extends WebView {
    public AdWebView(Context context) {
        super(context);
        removeJavascriptInterface();
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeJavascriptInterface();
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeJavascriptInterface();
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        removeJavascriptInterface();
    }

    public AdWebView(Context context, boolean useOverviewMode) {
        super(context);
        removeJavascriptInterface();

        WebSettings wSettings = getSettings();
        // A wide viewport honours the page's viewport meta tag; overview mode then zooms out so
        // the content width fits the screen.
        wSettings.setUseWideViewPort(true);
        if (useOverviewMode) {
            wSettings.setLoadWithOverviewMode(true);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            // Lets page media start playing without a user tap.
            wSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some insecure subresources.
            wSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wSettings.setGeolocationEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        // When AdWebViewHelper.isJavascipt(url) is true, the URL is passed through unchanged with
        // no headers.
        if (AdWebViewHelper.isJavascipt(url)) {
            super.loadUrl(url);
        } else {
            Map<String, String> header = new HashMap<>();
            // On releases 4.4.3 and 4.4.4 the header name carries a trailing space; every other
            // release uses the exact name. getUrl() is null before any page loads, so the first
            // load sends a null value.
            if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                header.put("Referer ", getUrl());
            } else {
                header.put("Referer", getUrl());
            }
            loadUrl(url, header);
        }
    }

    public interface OverScrollHandler {
        void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
    }

    private OverScrollHandler overScrollHandler;

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        // The platform result is computed first and returned unchanged, so the handler only
        // observes the over-scroll and cannot alter it.
        boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        if (overScrollHandler != null) {
            overScrollHandler.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        return result;
    }

    public void setOverScrollHandler(OverScrollHandler handler) {
        this.overScrollHandler = handler;
    }

    /**
     * 移除系统默认注入的 JS 接口
     */
    private void removeJavascriptInterface() {
        // removeJavascriptInterface exists only from API 11, so older devices keep these
        // interfaces.
        if (Build.VERSION.SDK_INT >= 11) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_DOWN stops parent views, such as a scrolling container, from intercepting, so the
        // page receives the whole gesture; UP or CANCEL hands interception back.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            requestDisallowInterceptTouchEvent(false);
        }

        return super.onTouchEvent(ev);
    }
}
