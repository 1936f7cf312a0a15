/*
 * Wraps the X5 WebView with app-wide defaults and routes page events to listeners that the host
 * registers. The constructor applies the settings, installs a download handler that passes each
 * download URL to an external ACTION_VIEW activity, and refreshes cookies. The chrome client is
 * installed only by registerJsBridge and the view client only by setmLoadResultListener, so bridge
 * handling, progress reports, file choosing and load results start only after those calls. JS
 * alerts and URL loads are passed to onBridgeMessage. Resource requests are served by the Sonic
 * listener first, then by preloaded resources, then by the default handling. File-chooser results
 * come back through an activity-result listener that is registered while the view is attached.
 */
package com.tencent.qqsports.webview.x5web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqsports.common.manager.CacheManager;
import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.AbsActivity;
import com.tencent.qqsports.httpengine.http.HttpUtils;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.modules.interfaces.webview.IWebViewProgressListener;
import com.tencent.qqsports.modules.interfaces.webview.WebViewLoadResultListener;
import com.tencent.qqsports.webview.ISyncCookieListener;
import com.tencent.qqsports.webview.WebSdkSettings;
import com.tencent.qqsports.webview.WebViewHelper;
import com.tencent.qqsports.webview.predownload.WebResPreloadManager;
import com.tencent.qqsports.webview.sonic.SonicWebviewListener;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

/**
 * Most lifecycle and navigation overrides wrap the engine call in a catch of Throwable and only
 * log failures, so callers never see these exceptions. Each tbs_ method forwards its arguments
 * unchanged to the matching super_ method of the base class.
 */
public class X5WebView extends WebView {
    /**
     * Used both to start the file chooser and to filter results in onActivityResult_2; results
     * carrying any other request code are ignored here.
     */
    public static final int WEB_FILE_CHOOSER_REQ_CODE = 0x321;

    public static final String COOKIE_DOMAIN = ".qq.com";
    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes, passed to setAppCacheMaxSize.
     */
    public static final long WEB_CACHE_SIZE = 25 * 1024 * 1024;

    private static final String TAG = "X5WebView";
    /**
     * Name of the X5 extension misc method that setAutoPlay invokes with a Bundle keyed by
     * AUTO_PLAY_PARAM_NAME.
     */
    private static final String AUTO_PLAY_METHOD_NAME = "setVideoPlaybackRequiresUserGesture";
    private static final String AUTO_PLAY_PARAM_NAME = "require"; //自动播放有关的参数，require=true代表不允许自动播放

    /**
     * Both clients are created lazily, on the first registerJsBridge and the first
     * setmLoadResultListener call respectively.
     */
    private CWebChromeClient mWebChromeClient;
    private CWebViewClient mWebviewClient;
    /**
     * Set from each onPageStarted; it is the page key when preloaded sub-resources are looked up.
     */
    private String mCurrentHtmlUrl;

    private Paint mPaint;

    private WebViewLoadResultListener mLoadResultListener;
    private JSBridge mJsBridge;
    private IWebViewProgressListener mWebViewProgressListener;

    /**
     * Kept as a field so that the same instance added on attach is the one removed on detach.
     */
    private AbsActivity.IActivityResultListener mActivityResultListener;
    /**
     * At most one of these two callbacks is pending: each chooser entry point sets one and nulls
     * the other, and a matching result clears both.
     */
    private ValueCallback<Uri[]> mSelMultiFilesCallback;
    private ValueCallback<Uri> mSelFileCallback;
    private SonicWebviewListener mSonicListener;

    private String mHardwareAcceratedDesc;
    /**
     * In this class it is read only by the log line in onReceivedTitle.
     */
    private boolean isEnableReceivedTitle;
    /**
     * Constant false; it appears only in the onCreateWindow log message.
     */
    private static final boolean isSmallWebViewDisplayed = false;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    /**
     * Order: event-handler extension, then the scrollbar drawable, touch and download listeners,
     * then the settings, then a cookie refresh with no completion listener.
     */
    private void init(Context context, AttributeSet attr) {
        Loger.d(TAG, "x5 webveiw init ...., context: " + context);
        setWebViewClientExtension(new X5WebViewEventHandler(this));

        if (getX5WebViewExtension() != null) {
            getX5WebViewExtension().setVerticalTrackDrawable(null);
        }
        // The listener returns false, so it never consumes touches and the view keeps its normal
        // touch handling.
        getView().setClickable(true);
        getView().setOnTouchListener((view, motionEvent) -> {
            Loger.d(TAG, "onTouchEvent return false");
            return false;
        });

        // Downloads are not handled in-page. The URL is handed to whichever external app handles
        // ACTION_VIEW, and the other arguments are only logged.
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Loger.i(TAG, "url=" + url);
            Loger.i(TAG, "userAgent=" + userAgent);
            Loger.i(TAG, "contentDisposition=" + contentDisposition);
            Loger.i(TAG, "mimetype=" + mimetype);
            Loger.i(TAG,"contentLength=" + contentLength);
            // If no app handles the URI, or the context cannot start an activity without a
            // new-task flag, the exception is logged and the download is dropped.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            } catch (Exception e) {
                Loger.e(TAG, "exception, when download start ...");
            }
        });
        // Settings run after the listeners are set and before the first cookie refresh, so the
        // first load already uses them.
        initWebViewSettings();
        synCookies(null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(false);
        // KitKat and later use NORMAL, because NARROW_COLUMNS is not applied there; older versions
        // reflow text to column width.
        webSetting.setLayoutAlgorithm(VersionUtils.hasKitKat() ? WebSettings.LayoutAlgorithm.NORMAL : WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);  // 隐藏webview缩放按钮
        webSetting.setUseWideViewPort(true);  // 支持双击缩放
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportMultipleWindows(false);  // 不允许打开新窗口
        webSetting.setAppCacheEnabled(true);

        webSetting.setAppCacheMaxSize(WEB_CACHE_SIZE);
        webSetting.setAppCachePath(CacheManager.getWebAppCachePath());
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);  // 自动调整，默认的
        if (VersionUtils.hasLOLLIPOP()) {
            // On Lollipop and later, compatibility mode lets HTTPS pages load some insecure
            // subresources instead of blocking all of them.
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The app token is appended after "; ", so servers still see the engine's own user agent
        // first.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + "; " + HttpUtils.getAppUserAgent());

        // Removes any JavaScript interfaces registered under these names, so page script cannot
        // call them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        webSetting.setAllowContentAccess(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setSavePassword(false);
        webSetting.setSaveFormData(false);
    }

    /**
     * 加载空白页面清空原页面
     */
    public void clearContent() {
        // API 18 and later load about:blank; older versions use clearView, which was deprecated at
        // API 18.
        if (VersionUtils.hasJellyBeanMR2()) {
            loadUrl("about:blank");
        } else {
            clearView();
        }
    }

    /**
     * Falls back to the screen size when getView() returns null; getViewHeight does the same.
     */
    public int getViewWidth() {
        return getView() != null ? getView().getWidth() : SystemUtil.getScreenWidthIntPx();
    }

    public int getViewHeight() {
        return getView() != null ? getView().getHeight() : SystemUtil.getScreenHeightIntPx();
    }

    /**
     * Delegates unchanged to the base implementation.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Logs the action code together with the dispatch result before returning it.
     */
    public boolean tbs_dispatchTouchEvent(MotionEvent event, View view) {
        final boolean result = super.super_dispatchTouchEvent(event);
        Loger.d("X5WebView", "dispatchTouchEvent " + event.getAction() + " " + result);
        return result;
    }

    public boolean tbs_onInterceptTouchEvent(MotionEvent event, View view) {
        return super.super_onInterceptTouchEvent(event);
    }

    protected void tbs_onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        super_onScrollChanged(l, t, oldl, oldt);
    }

    protected void tbs_onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    protected void tbs_computeScroll(View view) {
        super_computeScroll();
    }

    protected boolean tbs_overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                       int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                       boolean isTouchEvent, View view) {
        return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    protected boolean tbs_onTouchEvent(MotionEvent event, View view) {
        return super_onTouchEvent(event);
    }

    /**
     * 设置是否回调 receivedTitle
     */
    public void setEnableReceivedTitle(boolean isEnableReceivedTitle) {
        this.isEnableReceivedTitle = isEnableReceivedTitle;
    }

    /**
     * 同步cookie
     */
    public void synCookies(ISyncCookieListener syncCookieListener) {
        // onSyncCookieDone is called right after WebViewHelper.refreshCookies returns, on the
        // caller's thread; a null listener is allowed, as init passes.
        WebViewHelper.refreshCookies(this);
        if (null != syncCookieListener) {
            syncCookieListener.onSyncCookieDone();
        }
    }

    /**
     * Until this is called no CWebViewClient is installed, so Sonic and preload interception,
     * bridge URL handling and pay init on page finish are all inactive. Passing null keeps the
     * client but drops the listener.
     */
    public void setmLoadResultListener(WebViewLoadResultListener mLoadResultListener) {
        if (mWebviewClient == null) {
            mWebviewClient = new CWebViewClient();
            setWebViewClient(mWebviewClient);
        }
        this.mLoadResultListener = mLoadResultListener;
    }

    /**
     * The view client stays installed; only the listener callbacks stop.
     */
    public void removeLoadListener() {
        mLoadResultListener = null;
    }

    public void setWebViewProgressListener(IWebViewProgressListener webViewProgressListener) {
        this.mWebViewProgressListener = webViewProgressListener;
    }

    public void removeProgressListener() {
        mWebViewProgressListener = null;
    }

    /**
     * A RESULT_OK intent with a non-empty data string becomes one Uri. A cancel, a null intent or
     * an empty string gives null, and the multi-file callback then gets null rather than an empty
     * array.
     */
    private void onActivityResult_2(int reqCode, int resultCode, Intent intentData) {
        Loger.d(TAG, "onActivityResult, reqCode: " + reqCode + ", resultCode: " + resultCode + ", intentData: " + intentData);
        if (reqCode == WEB_FILE_CHOOSER_REQ_CODE) {
            Uri uri = null;
            if (resultCode == Activity.RESULT_OK && intentData != null) {
                String uriDataStr = intentData.getDataString();
                Loger.d(TAG, "uriDataStr: " + uriDataStr);
                uri = !TextUtils.isEmpty(uriDataStr) ? Uri.parse(uriDataStr) : null;
            }
            // The single-file callback wins if both are set, and only one callback is answered.
            if (mSelFileCallback != null) {
                mSelFileCallback.onReceiveValue(uri);
            } else if (mSelMultiFilesCallback != null) {
                mSelMultiFilesCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
            }
            // Both are cleared so that a later result with the same request code cannot reuse a
            // callback that was already answered.
            mSelFileCallback = null;
            mSelMultiFilesCallback = null;
        }
    }

    /**
     * Engine failures during loading are logged through onException and not rethrown, so callers
     * get no failure signal.
     */
    @Override
    public void loadUrl(String url) {
        try {
            super.loadUrl(url);
        } catch (Throwable t) {
            onException("loadUrl", t);
        }
    }

    @Override
    public void onPause() {
        try {
            Loger.d(TAG, "onPause");
            super.onPause();
        } catch (Throwable t) {
            onException("onPause", t);
        }
    }

    @Override
    public void onResume() {
        try {
            Loger.d(TAG, "onResume");
            super.onResume();
        } catch (Throwable t) {
            onException("onResume", t);
        }
    }

    @Override
    public void destroy() {
        try {
            Loger.d(TAG, "destroy");
            super.destroy();
            // Runs only if super.destroy() did not throw, because both calls share one try block.
            PayModuleMgr.h5Release();
        } catch (Throwable t) {
            onException("destroy", t);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        try {
            Loger.d(TAG, "onSizeChanged");
            super.onSizeChanged(w, h, ow, oh);
        } catch (Throwable t) {
            onException("onSizeChanged", t);
        }
    }

    @Override
    public void setVisibility(int v) {
        try {
            Loger.d(TAG, "setVisibility - " + this);
            super.setVisibility(v);
        } catch (Throwable t) {
            onException("setVisiblity error", t);
        }
    }

    @Override
    public void stopLoading() {
        try {
            Loger.d(TAG, "stopLoading");
            super.stopLoading();
        } catch (Throwable t) {
            onException("stopLoading", t);
        }
    }

    /**
     * Registration happens after super, and detach unregisters before super, so results are
     * received only while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        try {
            Loger.d(TAG, "onAttachedToWindow, this: " + this);
            super.onAttachedToWindow();
            registerActivityResultListener();
        } catch (Throwable t) {
            onException("onAttachedToWindow", t);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            Loger.d(TAG, "onDetachedFromWindow, this: " + this);
            unregisterActivityResultListener();
            super.onDetachedFromWindow();

        } catch (Throwable t) {
            onException("onDetachedFromWindow", t);
        }
    }

    /**
     * Registers only when getContext() is itself an AbsActivity; with any other context,
     * onActivityResult_2 is never reached and a pending chooser callback stays unanswered.
     */
    private void registerActivityResultListener() {
        Context ctx = getContext();
        if (ctx instanceof AbsActivity) {
            // Created once and reused, so every later attach re-adds the same instance that detach
            // removes.
            if (mActivityResultListener == null) {
                mActivityResultListener = (reqCode, resultCode, intentData) -> onActivityResult_2(reqCode, resultCode, intentData);
            }
            ((AbsActivity) ctx).addActivityResultListener(mActivityResultListener);
        }
    }

    private void unregisterActivityResultListener() {
        Context ctx = getContext();
        // A null listener means registration never happened, so there is nothing to remove.
        if (mActivityResultListener != null && ctx instanceof AbsActivity) {
            ((AbsActivity) ctx).removeActivityResultListener(mActivityResultListener);
        }
    }

    @Override
    public void goBack() {
        try {
            Loger.d(TAG, "goBack, this: " + this);
            super.goBack();
        } catch (Throwable t) {
            onException("goBack", t);
        }
    }

    /**
     * Only the throwable's string form is logged, not its stack trace.
     */
    private void onException(String msg, Throwable t) {
        Loger.e(TAG, msg + ", exception: " + t);
    }

    /////////////   JSBridge 相关   /////////////

    /**
     * 注册JsBridge，用于js 间的交互
     */
    public synchronized void registerJsBridge(JSBridge jsBridge) {
        // The chrome client is what delivers alerts, progress and file-chooser calls. A null
        // argument still installs it but keeps the existing bridge.
        if (mWebChromeClient == null) {
            mWebChromeClient = new CWebChromeClient();
            setWebChromeClient(mWebChromeClient);
        }
        if (jsBridge != null) {
            mJsBridge = jsBridge;
        }
    }

    /**
     * 解注册对JS bridge的监听
     */
    public synchronized void unregisterJsBridge() {
        mJsBridge = null;
    }

    /**
     * Synchronized with register and unregister, so a bridge swap cannot happen in the middle of
     * handling. shouldOverrideUrlLoading passes null as msg, so the result there depends on
     * handleMessage and on what isJsPrefixMsg returns for null.
     */
    public synchronized boolean onBridgeMessage(String url, String msg) {
        Loger.i(TAG, "onBridgeMessage, url = " + url + ", message = " + msg);
        boolean isProcessed = false;
        if (mJsBridge != null) {
            isProcessed = mJsBridge.handleMessage(url, msg);
        }
        // A message with the JS prefix counts as processed even with no bridge, or when the bridge
        // declines it, so it never falls through to default handling.
        if (!isProcessed && JSBridge.isJsPrefixMsg(msg)) {
            isProcessed = true;
        }
        return isProcessed;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        try {
            super.onVisibilityChanged(changedView, visibility);
        } catch (Throwable t) {
            onException("onVisibilityChanged", t);
        }
    }

    public void setSonicListener(SonicWebviewListener sonicListener) {
        this.mSonicListener = sonicListener;
    }

    /**
     * Both paths are set. For autoplay true, the X5 extension gets require=false and the standard
     * setting gets setMediaPlaybackRequiresUserGesture(false); the extension call is skipped when
     * the X5 extension is unavailable.
     */
    public void setAutoPlay(boolean isAutoPlay) {
        IX5WebViewExtension x5WebViewExtension = getX5WebViewExtension();
        if (x5WebViewExtension != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(AUTO_PLAY_PARAM_NAME, !isAutoPlay);
            x5WebViewExtension.invokeMiscMethod(AUTO_PLAY_METHOD_NAME, bundle);
        }
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setMediaPlaybackRequiresUserGesture(!isAutoPlay);
        }
    }

    /**
     * onShowCustomView and onHideCustomView only log; no custom view is added here and the
     * callback is not invoked.
     */
    private class CWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            Loger.d(TAG, "onShowCustomView, view: " + view + ", customViewCallback: " + customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            Loger.d(TAG, "onHideCustomView ....");
        }

        /**
         * Returns false when the params give no intent or the context is not an Activity; the
         * stored callback is then left unchanged.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Loger.d(TAG, "onShowFileChooser, filePathCallback: " + filePathCallback + ", fileChooserParams: " + fileChooserParams);
            boolean isHandled = false;
            Context ctx = getContext();
            Intent intent = fileChooserParams != null ? fileChooserParams.createIntent() : null;
            if (intent != null && ctx instanceof Activity) {
                // The chooser result comes back through onActivityResult_2 only if the Activity is
                // also an AbsActivity with the listener registered.
                mSelMultiFilesCallback = filePathCallback;
                mSelFileCallback = null;
                ((Activity) ctx).startActivityForResult(Intent.createChooser(intent, "请选择文件浏览器"), X5WebView.WEB_FILE_CHOOSER_REQ_CODE);
                isHandled = true;
            }
            return isHandled;
        }

        /**
         * Entry point for single-file selection; it always returns nothing and stores the callback
         * only when the context is an Activity.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            Loger.d(TAG, "openFileChooser, uploadFile: " + uploadFile + ", acceptType: " + acceptType + ", captureType: " + capture);
            Context ctx = getContext();
            if (ctx instanceof Activity) {
                mSelFileCallback = uploadFile;
                mSelMultiFilesCallback = null;
                Activity act = (Activity) ctx;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                act.startActivityForResult(Intent.createChooser(intent, "请选择文件浏览器"), X5WebView.WEB_FILE_CHOOSER_REQ_CODE);
            }
        }

        /**
         * Returns true without using resultMsg, so no new window is created from here.
         */
        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Loger.d(TAG, "onCreatedWindow, isSmallWebViewDisplayed: " + isSmallWebViewDisplayed
                    + ", isDialog: " + isDialog + ", isUserGesture: " + isUserGesture + ", resultMsg: " + resultMsg);
            boolean isHandled = true;
            return isHandled;
        }

        // confirm框的回调
        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
            Loger.i(TAG, "onJsConfirm, url: " + url + ", message: " + message + ", result: " + result);
            return super.onJsConfirm(webView, url, message, result);
        }

        // alert框的回调
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            // Alerts double as a message channel. The pay hook is tried first, then
            // onBridgeMessage, and any exception is logged with the alert treated as unprocessed.
            Loger.i(TAG, "onJsAlert, url: " + url + ", message: " + message + ", result: " + result + "; thread:" + Thread.currentThread());
            boolean isProcessed = false;
            try {
                if(getContext() instanceof Activity) {
                    int rst = WebSdkSettings.h5PayHook((Activity) getContext(), webView, url, message, result);
                    // A hook result of 0 means it handled the alert: the inner spread is disabled
                    // once, the JsResult is cancelled and the bridge is skipped.
                    if(0 == rst) {
                        WebSdkSettings.disableInnerSpreadOnce();
                        result.cancel();
                        return true;
                    }
                }
                // Reached when the context is not an Activity or the hook returned non-zero.
                isProcessed = onBridgeMessage(url, message);
            } catch (Exception e) {
                Loger.d(TAG, "onJsAlert exception: " + e);
            }
            Loger.d(TAG, "onBridgeMessage, isProcessed: " + isProcessed);
            // A non-null JsResult is settled: confirm when processed, cancel otherwise, so the
            // page's alert call returns.
            if (result != null) {
                if (isProcessed) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }
            return isProcessed;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            Loger.d(TAG, "onReceivedTitle, isEnalbeReceivedTitle: " + isEnableReceivedTitle + ", webpage title is " + title);
            super.onReceivedTitle(webView, title);
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // Progress reaches the listener only after the base class has handled it.
            super.onProgressChanged(webView, progress);
            if (null != mWebViewProgressListener) {
                mWebViewProgressListener.onProgressChanged(webView, progress);
            }
        }
    }

    /**
     * webview client类
     */
    private class CWebViewClient extends WebViewClient {

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
            Loger.d(TAG, "onReceivedHttpAuthRequest, host: " + host + ", realm: " + realm);
        }

        /**
         * Records the URL used as the preload key, marks the view clickable only when the network
         * is available, then notifies the listener.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            Loger.d(TAG, "onPageStarted, url: " + url + ", start ->  currentTimeMillis:" + System.currentTimeMillis());
            mCurrentHtmlUrl = url;
            if (SystemUtil.isNetworkAvailable()) {
                if (view != null) {
                    view.setClickable(true);
                }
            }
            if (null != mLoadResultListener) {
                mLoadResultListener.onLoadBegin(view, url);
            }
            Loger.d(TAG, "onPageStarted, url: " + url + ", end ->  currentTimeMillis:" + System.currentTimeMillis());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Loger.d(TAG, "onPageFinished, url: " + url + "; thread:" + Thread.currentThread());
            if (null != mSonicListener) {
                mSonicListener.onPageLoadFinished(view, url);
            }

            // Runs after every finished page in an Activity, including about:blank from
            // clearContent.
            if (getContext() instanceof Activity) {
                PayModuleMgr.h5PayInitX5((Activity) getContext(), view);
            }

            // 网络不可用，而且url属于http或https类型的网页
            if (!SystemUtil.isNetworkAvailable() && !TextUtils.isEmpty(url)
                    && (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://"))) {
                if (mLoadResultListener != null) {
                    mLoadResultListener.onLoadError(view, url);
                }
            } else {
                if (mLoadResultListener != null) {
                    mLoadResultListener.onLoadFinished(view, url);
                }
            }
            Loger.d(TAG, "onPageFinished, url: " + url);
        }

        /**
         * Defers to the base handler; this client neither proceeds nor cancels on its own.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError err) {
            Loger.d(TAG, "onReceivedSslError, handler: " + handler + ", error: " + err);
            super.onReceivedSslError(view, handler, err);
        }

        /**
         * Legacy error callback; the listener's onLoadError is called even when the URL is null.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String url) {
            Loger.d(TAG, "onReceivedError " + url + ", errorCode = " + errorCode + ", des = " + description);
            super.onReceivedError(view, errorCode, description, url);
            if (mLoadResultListener != null) {
                mLoadResultListener.onLoadError(view, url);
            }
        }

        /**
         * Converts the request URL to a string (null if the request or its URL is null) and keeps
         * the request so that its headers reach the preload lookup.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            String requestUrl = null;
            if (request != null && request.getUrl() != null) {
                requestUrl = request.getUrl().toString();
            }
            return loadInterceptedResponse(view, requestUrl, request);
        }

        /**
         * Legacy entry point; there is no request object here, so the preload lookup gets null
         * headers.
         */
        @SuppressWarnings("deprecation")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return loadInterceptedResponse(view, url, null);
        }

        /**
         * The base result is kept unless onBridgeMessage claims the URL, in which case loading is
         * overridden.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isProcessed = super.shouldOverrideUrlLoading(view, url);
            boolean isJsMessage = onBridgeMessage(url, null);
            if (isJsMessage) {
                isProcessed = true;
            }
            Loger.d(TAG, "shouldOverrideUrlLoading, url: " + url + ", return value: " + isProcessed);
            return isProcessed;
        }

        // 先由 sonic 拦截，再查预下载的资源，都没有时走默认处理
        private WebResourceResponse loadInterceptedResponse(WebView view, String requestUrl, WebResourceRequest request) {
            // Headers are null on the legacy path.
            WebResourceResponse response = null;
            Map<String, String> headers = request != null ? request.getRequestHeaders() : null;
            if (mSonicListener != null) {
                response = mSonicListener.shouldInterceptRequest(view, requestUrl);
            }
            if (response == null) {
                Loger.d(TAG, "intercept web resource req: " + requestUrl + ", webview url: " + mCurrentHtmlUrl);
                // Looks up by the page URL from the last onPageStarted together with the resource
                // URL, so resources can resolve against the page that started most recently.
                response = WebResPreloadManager.getInstance().getWebResource(mCurrentHtmlUrl, requestUrl, headers);
            }
            // Falls back to the base implementation only when both Sonic and the preload manager
            // return null.
            return response != null ? response : super.shouldInterceptRequest(view, requestUrl);
        }
    }
}
