/*
 * WebView subclass that ignores load calls once destruction has begun, routes page loads through
 * an offline package when one exists, and wires itself to a BaseWebViewClient and a
 * WebChromeClientProxy. Each constructor runs init, which installs the chrome proxy, picks the
 * subclass client or a DefaultWebClient, removes some named JavaScript interfaces, and registers a
 * preload bridge that page scripts use to set the frame-loaded flag. Subclasses supply the client
 * through createOkWebClient and can rewrite URLs in loadUrlSetting before they reach the base
 * WebView. destroy sets mIsDestroying first, so load calls made after it only log and return.
 */
package com.tencent.okweb.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.okweb.debug.DebugSetting;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.offline.IOfflinePackage;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.js.IJsBridgeListener;
import com.tencent.okweb.webview.listeners.ChromeClientListener;
import com.tencent.okweb.webview.listeners.IReceivedError;
import com.tencent.okweb.webview.listeners.OnPageLoadingListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public abstract class BaseWebView extends WebView {

    private static final String TAG = "Ok_WebView_inner";

    //webViewClient
    protected BaseWebViewClient mOkWebViewClient;
    //离线包
    private IOfflinePackage mOfflinePackage;

    private WebChromeClientProxy mWebChromeClientProxy;

    private boolean mIsDestroying = false;

    //web历史回退禁用
    private boolean mIsForbidGoBack = false;

    /**
     * Written from the JavaScript bridge through setFrameLoadState and read by
     * checkJsFrameLoadFinish on other threads, hence volatile.
     */
    private volatile boolean isFrameLoadFinish = false;

    private IJsBridgeListener jsBridgeListener;

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    private void init() {
        // Passing null still creates and installs the chrome proxy, so addChromeClientListener
        // works from construction on.
        setWebChromeClient(null);

        //子类提供优先
        mOkWebViewClient = createOkWebClient();
        if (mOkWebViewClient == null) {
            mOkWebViewClient = new DefaultWebClient(this);
        }
        // Goes through the overridden setWebViewClient, which passes a BaseWebViewClient on
        // unchanged.
        setWebViewClient(mOkWebViewClient);

        safeCheck();

        //禁用accessibility api
        MemoryLeakHelper.disableAccessibility(this.getContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Added only on API 17 and up, where only @JavascriptInterface methods of a bridge
            // object are reachable from pages.
            addJavascriptInterface(new PreloadJavascriptInterface(), "__webview_preload");
        }

        //注入离线包
        mOfflinePackage = OkWebManager.getInstance().getOfflinePackageManager().createOfflinePackage(this);
        // The package may be null here; offlineLoadUrl tries to create it again before loading.
        mOkWebViewClient.setOfflinePackage(mOfflinePackage);
    }

    /**
     * Does nothing after destroy, because destroy sets mOkWebViewClient to null; the same holds
     * for the other client-guarded setters.
     */
    public final void addIReceivedErrorListener(IReceivedError listener) {
        if (mOkWebViewClient != null) {
            mOkWebViewClient.addIReceivedErrorListener(listener);
        }
    }

    public final void addOnPageLoadingListener(OnPageLoadingListener listener) {
        if (mOkWebViewClient != null) {
            mOkWebViewClient.addOnPageLoadingListener(listener);
        }
    }

    public final void addChromeClientListener(ChromeClientListener listener) {
        if (mWebChromeClientProxy != null) {
            mWebChromeClientProxy.addChromeClientListener(listener);
        }
    }

    public final void setJsModuleProvider(IJsModuleProvider jsModuleProvider) {
        if (mOkWebViewClient != null) {
            mOkWebViewClient.setJsModuleProvider(jsModuleProvider);
        }
    }

    /**
     * web历史回退禁用
     * 默认为false
     */
    public final void setForbidGoBack(boolean forbidGoBack) {
        this.mIsForbidGoBack = forbidGoBack;
    }


    public final boolean isDestroying() {
        return mIsDestroying;
    }

    public final boolean checkJsFrameLoadFinish() {
        return isFrameLoadFinish;
    }

    public void setJsBridgeListener(IJsBridgeListener listener) {
        jsBridgeListener = listener;
    }

    public IJsBridgeListener getJsBridgeListener() {
        return jsBridgeListener;
    }

    /**
     * 创建webviewClient，子类优先
     */
    protected abstract BaseWebViewClient createOkWebClient();

    /**
     * 设置url后的参数
     */
    protected String loadUrlSetting(String url) {
        return url;
    }

    public void offlineLoadUrl(String url) {
        // The destroying check also guarantees mOkWebViewClient is non-null below, since only
        // destroy clears it.
        if (TextUtils.isEmpty(url) || mIsDestroying) {
            OkWebLog.w(TAG, "ignore load url after destroy");
            return;
        }
        //重置需要清理回退栈标志位
        mOkWebViewClient.resetNeedClearHistory();

        //离线包不存在时创建
        if (!DebugSetting.sDisableOffline) {
            // Retried because creation in init may have returned null.
            if (mOfflinePackage == null) {
                mOfflinePackage = OkWebManager.getInstance().getOfflinePackageManager().createOfflinePackage(this);
            }
        }

        // Falls back to plain loadUrl when offline mode is disabled or no package could be
        // created; otherwise the package is reset and given the raw URL.
        if (!DebugSetting.sDisableOffline && mOfflinePackage != null) {
            OkWebLog.i(TAG, "load url with check offline package");
            mOfflinePackage.reset();
            mOfflinePackage.loadUrl(url);
        } else {
            this.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Empty URLs are dropped here the same way as calls made after destroy, although the log
        // text mentions only destroy.
        if (TextUtils.isEmpty(url) || mIsDestroying) {
            OkWebLog.w(TAG, "ignore load url after destroy");
            return;
        }

        // Both loadUrl overloads and postUrl pass the URL through loadUrlSetting, so a subclass's
        // URL rewrite applies to all three.
        url = loadUrlSetting(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url) || mIsDestroying) {
            OkWebLog.w(TAG, "ignore load url after destroy");
            return;
        }
        //设置参数
        url = loadUrlSetting(url);
        super.loadUrl(url);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Data loads get only the destroying check; they skip the empty check and loadUrlSetting.
        if (mIsDestroying) {
            OkWebLog.w(TAG, "ignore load url after destroy");
            return;
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (mIsDestroying) {
            OkWebLog.w(TAG, "ignore load url after destroy");
            return;
        }
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (TextUtils.isEmpty(url) || mIsDestroying) {
            OkWebLog.w(TAG, "ignore load url after destroy");
            return;
        }
        //设置参数
        url = loadUrlSetting(url);
        super.postUrl(url, postData);
    }

    @Override
    public final boolean canGoBack() {
        // Final, so subclasses cannot bypass the flag; when it is set, this returns false even if
        // history exists.
        return !mIsForbidGoBack && super.canGoBack();
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        // When the X5 extension is present, the requested layer type is not applied at all; only
        // the system WebView path calls super.
        if (getX5WebViewExtension() == null) {
            super.setLayerType(layerType, paint);
            if (DebugSetting.sDebugMode) {
                Toast.makeText(getContext(), "使用系统Webview", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (DebugSetting.sDebugMode) {
                Toast.makeText(getContext(), "使用X5 Webview", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void destroy() {
        // Set first, so any load call made during teardown is ignored.
        mIsDestroying = true;
        // Captured before teardown because the wrapper's base context is swapped for the
        // application context further down.
        Context context = getContext();
        ViewGroup p = (ViewGroup) getParent();
        if (null != p) {
            p.removeView(this);
        }
        removeAllViews();
        removeJavascriptInterface("__webview_preload");
        removeJavascriptInterface("Concurrent");

        WebSettings ws = getSettings();
        if (null != ws) {
            ws.setJavaScriptEnabled(false);
        }

        // After this, the add and set methods guarded on mOkWebViewClient do nothing.
        if (mOkWebViewClient != null) {
            mOkWebViewClient.clear();
            mOkWebViewClient = null;
        }

        if (mOfflinePackage != null) {
            mOfflinePackage.destroy();
        }

        setWebViewClient(null);

        // Rebases a MutableContextWrapper onto the application context, so the view stops
        // referencing the base context it was created with.
        if (getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) getContext()).setBaseContext(context.getApplicationContext());
        }
        // The Samsung cleanup for API 21 and up shares one try with super.destroy, so an exception
        // in that cleanup also skips super.destroy and is only logged.
        try {
            if (Build.BRAND.equalsIgnoreCase("samsung")) {
                if (Build.VERSION.SDK_INT >= 21) {
                    MemoryLeakHelper.clearAccessibilityForSamsung(context.getApplicationContext());
                    MemoryLeakHelper.clearDisplayManagerForSamsung(context.getApplicationContext());
                }
            }
            super.destroy();
        } catch (Exception exception) {
            OkWebLog.printStackTrace(exception);
        }
    }

    @Override
    public final void setWebViewClient(WebViewClient webViewClient) {
        if (webViewClient == null) {
            super.setWebViewClient(null);
        } else {
            if (webViewClient instanceof BaseWebViewClient) {
                super.setWebViewClient(webViewClient);
            } else {
                super.setWebViewClient(new DefaultWebClient(this));
            }
        }
    }

    @Override
    public final void setWebChromeClient(WebChromeClient chromeClient) {
        // The proxy is installed on the base WebView only once; later calls change only the client
        // it forwards to, null included.
        if (mWebChromeClientProxy == null) {
            mWebChromeClientProxy = new WebChromeClientProxy();
            super.setWebChromeClient(mWebChromeClientProxy);
        }

        mWebChromeClientProxy.setWebChromeClient(chromeClient);
    }

    /**
     * Removes interfaces registered under these names; below API 11 the step is skipped.
     */
    private void safeCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Registered as "__webview_preload"; page scripts call setFrameLoadState to report whether
     * their JS frame is ready.
     */
    private class PreloadJavascriptInterface {
        @JavascriptInterface
        public void setFrameLoadState(boolean ready) {
            OkWebLog.i("LOAD_TAG", "setFrameLoadState: call from js");
            isFrameLoadFinish = ready;
        }
    }
}
