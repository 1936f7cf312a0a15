/*
 * Adapts the platform WebView to the AdWebViewWrapper API by forwarding each call to one held
 * WebView or to its WebSettings. The view is either built here as an AdWebView, optionally in
 * overview mode, or supplied by the caller. Every forwarding method checks the view for null
 * first, so a wrapper built from a null WebView ignores setters and its getters return null or
 * false. Client arguments typed as Object are applied only when they are instances of the matching
 * platform class. Ad-level listener types are bridged through anonymous platform listeners, and
 * over-scroll forwarding works only when the held view is an AdWebView.
 */
package com.tencent.ams.adwebview.adapter.view;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.webview.AdWebViewWrapper;

public class AdSysWebViewWrapperImpl extends AdWebViewWrapper {

    private static final String TAG = "AdWebViewWrapperImpl";

    /**
     * The single view that all calls forward to; the first two constructors always assign a new
     * AdWebView, so it is null only when the third constructor receives null.
     */
    private WebView webView;

    public AdSysWebViewWrapperImpl(Context context) {
        webView = new AdWebView(context);
    }

    public AdSysWebViewWrapperImpl(Context context, boolean useOverViewMode) {
        // The two-argument AdWebView constructor also turns on wide viewport, autoplay, mixed
        // content and geolocation; useOverViewMode additionally turns on overview-mode loading.
        webView = new AdWebView(context, useOverViewMode);
    }

    public AdSysWebViewWrapperImpl(WebView webview) {
        // The view is wrapped as given, so AdWebView's constructor settings, Referer handling and
        // over-scroll hook apply only if the caller passed an AdWebView.
        this.webView = webview;
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(enabled);
        }
    }

    @Override
    public void setDomStorageEnabled(boolean enabled) {
        if (webView != null) {
            webView.getSettings().setDomStorageEnabled(enabled);
        }
    }

    @Override
    public void setDatabaseEnabled(boolean enabled) {
        if (webView != null) {
            webView.getSettings().setDatabaseEnabled(enabled);
        }
    }

    @Override
    public void setDatabasePath(String path) {
        if (webView != null) {
            webView.getSettings().setDatabasePath(path);
        }
    }

    @Override
    public void setWebChromeClient(Object webChromeClient) {
        // Taking Object keeps platform types out of the base API; a null or non-WebChromeClient
        // argument is ignored and leaves the previous client in place.
        if (webView != null && webChromeClient instanceof WebChromeClient) {
            WebChromeClient wrapper = (WebChromeClient) webChromeClient;
            webView.setWebChromeClient(wrapper);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            // When the held view is an AdWebView this reaches its override, which adds a Referer
            // header for non-JavaScript URLs.
            webView.loadUrl(url);
        }
    }

    @Override
    public void setSupportMultipleWindows(boolean enabled) {
        if (webView != null) {
            webView.getSettings().setSupportMultipleWindows(enabled);
        }
    }

    @Override
    public void setPluginState(AdPluginState pluginState) {
        if (webView != null) {
            WebSettings.PluginState state;
            // Maps the wrapper enum one to one onto the platform enum; a null or unmatched value
            // logs an error and leaves the setting unchanged.
            if (pluginState == AdPluginState.OFF) {
                state = WebSettings.PluginState.OFF;
            } else if (pluginState == AdPluginState.ON) {
                state = WebSettings.PluginState.ON;
            } else if (pluginState == AdPluginState.ON_DEMAND) {
                state = WebSettings.PluginState.ON_DEMAND;
            } else {
                SLog.e(TAG, "setPluginState, WebSettings.PluginState not found.");
                return;
            }
            webView.getSettings().setPluginState(state);
        }
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean requires) {
        if (webView != null) {
            // This setting exists from API 17, so on older devices the call is skipped and the
            // platform default stays.
            if (Build.VERSION.SDK_INT >= 17) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(requires);
            }
        }
    }

    @Override
    public void setWebViewClient(Object webViewClient) {
        // Same type rule as setWebChromeClient: anything that is not a WebViewClient, including
        // null, is ignored.
        if (webView != null && webViewClient instanceof WebViewClient) {
            WebViewClient wrapper = (WebViewClient) webViewClient;
            webView.setWebViewClient(wrapper);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void setOverScrollHandler(final AdOverScrollHandler handler) {
        // A plain WebView has no over-scroll hook, so this does nothing for it. Each call installs
        // a fresh adapter that replaces the previous one, and a null handler still installs an
        // adapter that drops every event.
        if (webView instanceof AdWebView) {
            AdWebView adWebView = (AdWebView) webView;
            adWebView.setOverScrollHandler(new AdWebView.OverScrollHandler() {
                @Override
                public void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                        int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                        boolean isTouchEvent) {
                    if (handler != null) {
                        handler.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
                    }
                }
            });
        }
    }

    @Override
    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    @Override
    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public String getUserAgentString() {
        if (webView != null) {
            return webView.getSettings().getUserAgentString();
        }
        return null;
    }

    @Override
    public void setUserAgentString(String ua) {
        if (webView != null) {
            webView.getSettings().setUserAgentString(ua);
        }
    }

    @Override
    public String getUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return null;
    }

    @Override
    public void removeAllViews() {
        if (webView != null) {
            webView.removeAllViews();
        }
    }

    @Override
    public void clearHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    @Override
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void setAcceptThirdPartyCookies(boolean accept) {
        // The per-WebView third-party cookie switch exists from API 21, so older devices keep the
        // platform default.
        if (Build.VERSION.SDK_INT >= 21) {
            if (webView != null) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
            }
        }
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        if (webView != null) {
            if (webView.getSettings() != null) {
                webView.getSettings().setBuiltInZoomControls(enabled);
            }
        }
    }

    @Override
    public void setDownloadListener(final AdDownloadListener adDownloadListener) {
        if (webView != null) {
            // The adapter is installed even when adDownloadListener is null; download events are
            // then received but discarded.
            DownloadListener downloadListener = new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                        String contentDisposition, String mimetype, long contentLength) {
                    if (adDownloadListener != null) {
                        adDownloadListener.onDownloadStart(url, userAgent, contentDisposition,
                                mimetype, contentLength);
                    }
                }
            };
            webView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public boolean isHitTestResultInImageOrImageAnchor() {
        boolean inImage = false;
        if (webView != null) {
            WebView.HitTestResult htr = webView.getHitTestResult();
            if (htr != null) {
                int t = htr.getType();
                // Only plain images and images wrapped in links count; a text link
                // (SRC_ANCHOR_TYPE), for example, returns false.
                if (t == WebView.HitTestResult.IMAGE_TYPE ||
                        t == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    inImage = true;
                }
            }
        }
        return inImage;
    }

    @Override
    public String getHitTestResultExtra() {
        String result = null;
        if (webView != null) {
            WebView.HitTestResult htr = webView.getHitTestResult();
            if (htr != null) {
                // The meaning of the extra depends on the hit type, for example the image source
                // URL for IMAGE_TYPE.
                result = htr.getExtra();
            }
        }
        return result;
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // WebView.onPause is public only from API 11, so older devices skip it.
            if (Build.VERSION.SDK_INT >= 11) {
                webView.onPause();
            }
        }
    }

    @Override
    public Object copyBackForwardList() {
        Object result = null;
        if (webView != null) {
            // Returns the platform WebBackForwardList typed as Object, or null when there is no
            // view.
            result = webView.copyBackForwardList();
        }
        return result;
    }

    @Override
    public View getWebview() {
        // Returns null for a wrapper built from a null WebView.
        return webView;
    }
}
