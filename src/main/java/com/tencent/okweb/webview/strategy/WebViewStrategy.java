/*
 * Base class for strategies that hold one pooled WebView and load a page into it. loadWebViewBean
 * decides whether a frame-preloaded WebView is wanted, fetches one from the shared WebViewPool,
 * and records the bean, whether its frame finished, and the queue it came from. go has to run
 * after that. It either loads the url, or, when the frame is ready and biz JS exists for the _bid,
 * starts the page by evaluating JS in the frame. Either way it then asks the pool to refill the
 * queue the bean came from.
 */
package com.tencent.okweb.webview.strategy;

import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.tencent.okweb.debug.DebugSetting;
import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.interceptor.Interceptor;
import com.tencent.okweb.framework.interceptor.InterceptorImpl;
import com.tencent.okweb.framework.loadstrategy.BaseStrategy;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.okweb.webview.manager.WebViewManager;

import java.util.List;

/**
 * WebView加载策略基类
 */
public abstract class WebViewStrategy extends BaseStrategy {
    /**
     * 加载策略中创建的WebView
     */
    protected WebViewBean mWebViewBean;
    /**
     * 是否使用H5预载模块
     */
    private boolean isUseLoadFrame = false;
    /**
     * 当前WebView是从哪个队列中取出来的
     */
    int mFromQueue = -1;

    /**
     * Taken from the constructor url and used by go to look up the biz JS; it is null when the url
     * has no _bid.
     */
    private String mBid;

    //构造方法
    public WebViewStrategy(final PreloadConfig preloadConfig, final String url) {
        if (preloadConfig == null) {
            // A null config is swapped for the default, so later reads of mPreloadConfig never hit
            // null.
            mPreloadConfig = PreloadConfig.getDefaultConfig();
        } else {
            mPreloadConfig = preloadConfig;
        }
        this.mUrl = url;
        if (this.mUrl != null) {
            mBid = Uri.parse(this.mUrl).getQueryParameter("_bid");
        }
    }

    /**
     * 释放持有的WebViewBean
     */
    public void destroy() {
        // Only the reference is dropped; the WebView is neither destroyed nor returned to the pool
        // here.
        mWebViewBean = null;
    }

    /**
     * 获取持有的 WebView
     */
    @Override
    public BaseWebView getWebView() {
        return mWebViewBean != null ? mWebViewBean.webView : null;
    }

    /**
     * 设置Bean是否调用过LoadUrl
     *
     * @param hasLoadUrl 是否调用过LoadUrl
     */
    @Override
    public void setLoadUrlState(boolean hasLoadUrl) {
        if (mWebViewBean != null) {
            mWebViewBean.hasLoadUrl = hasLoadUrl;
        }
    }

    /**
     * 是否需要刷新WebView
     */
    @Override
    public boolean needReload() {
        //持有的WebView还没有加载过url时需要刷新
        return mWebViewBean != null && !mWebViewBean.hasLoadUrl;
    }

    /**
     * 构造WebViewBean对象
     * 1、不需要预加载，从普通队列获取
     * 2、需要预加载，检查后优先从预加载WebView队列获取，如果为空，则重新创建
     */
    public final void loadWebViewBean(final boolean isNeedPreload, final String url) {
        // The url parameter only feeds checkUsePreloadFrame, and the fetched bean is already
        // stored when this method returns, because the pool calls the listener right away.
        OkWebLog.i("LOAD_TAG", "loadWebViewBean start, url is " + mUrl);

        //默认，不用预加载
        boolean isNeedLoadFrame = isNeedPreload;
        //如果是预加载，就需要再次验证
        if (isNeedPreload) {
            //检测一下，是否需要使用预加载方案，需要策略子类去整合处理一下
            isNeedLoadFrame = checkUsePreloadFrame(url);
        }

        // The manager registered as "WebView" is cast to WebViewManager.
        WebViewManager webViewManager =
                (WebViewManager) OkWebManager.getInstance().getWebInstanceManager("WebView");

        webViewManager.getWebViewPool()
                .getWebViewBean(isNeedLoadFrame, new WebViewPool.FetchWebViewListener() {
                    @Override
                    public void onFetch(WebViewBean webViewBean, boolean isUseLoadFrame, int fromQueue) {
                        OkWebLog.i("LOAD_TAG", "loadWebViewBean end, url is " + mUrl);
                        mWebViewBean = webViewBean;
                        // True only when the bean came from the frame queue with its frame
                        // finished, which later makes go inject JS instead of loading the url.
                        WebViewStrategy.this.isUseLoadFrame = isUseLoadFrame;
                        mFromQueue = fromQueue;
                    }
                });
    }

    protected boolean checkUsePreloadFrame(final String url) {
        // Three checks in turn: offline allowed, a url given and API 21 or newer; then
        // _webviewpreload=1 with a _bid; then preload JS configured for that _bid.
        boolean isUseLoadFrame = !DebugSetting.sDisableOffline && url != null &&
                Build.VERSION.SDK_INT > 20;
        OkWebLog.i("WebStrategy", "checkUsePreloadFrame: 0, isUseLoadFrame is " + isUseLoadFrame);

        if (!isUseLoadFrame) {
            //不需要预加载方案
            return false;
        }

        Uri uri = Uri.parse(url);
        isUseLoadFrame = "1".equals(uri.getQueryParameter("_webviewpreload")) &&
                uri.getQueryParameter("_bid") != null;
        OkWebLog.i("WebStrategy", "checkUsePreloadFrame: 1, isUseLoadFrame is " + isUseLoadFrame);

        if (!isUseLoadFrame) {
            //不需要预加载方案
            return false;
        }

        isUseLoadFrame = OkWebManager.getInstance()
                .getOfflinePackageManager().getPreloadJsConfig(uri.getQueryParameter("_bid")) != null;
        OkWebLog.i("WebStrategy", "checkUsePreloadFrame: 2, isUseLoadFrame is " + isUseLoadFrame);
        return isUseLoadFrame;
    }

    /**
     * 使用策略中的WebView，进行loadUrl
     */
    @Override
    public final void go(String interceptUrl, List<Interceptor> interceptors) {
        //执行loadWebViewBean后，获取到了WebViewBean
        OkWebLog.i("LOAD_TAG", "start load page");
        // With no WebView nothing is loaded and the pool is not refilled.
        if (mWebViewBean == null || mWebViewBean.webView == null) {
            OkWebLog.i("LOAD_TAG", "can not load page");
            setLoadUrlState(false);
            return;
        }
        // Interceptors run in order from index 0 before the cookie is set and the page loads.
        if (interceptors != null && interceptors.size() > 0) {
            InterceptorImpl interceptorImpl = new InterceptorImpl(interceptors, 0);
            interceptorImpl.proceed(interceptUrl);
        }
        //种Cookie
        OkWebManager.getInstance().getOkWebCookie().plant(interceptUrl);

        //下一次加载H5Frame的间隔时间
        long nextLoadJsFrameInterval = getNextLoadJsFrameInterval();

        //拦截CGI，开始并发加载
        if (isUseConcurrentLoad) {
            WebViewManager webViewManager =
                    (WebViewManager) OkWebManager.getInstance().getWebInstanceManager("WebView");
            // CGI interception is started on this WebView before the page itself is loaded.
            webViewManager.getCGIDataManager().interceptURL(mWebViewBean.webView, interceptUrl);
        }
        //加载URL
        if (!isUseLoadFrame) {
            OkWebLog.i("LOAD_TAG", "isUseLoadFrame is false, just loadUrl");
            loadUrl(interceptUrl);
            setLoadUrlState(true);
            WebViewManager webViewManager =
                    (WebViewManager) OkWebManager.getInstance().getWebInstanceManager("WebView");
            webViewManager.getWebViewPool()
                    .offer(mFromQueue == WebViewPool.FROM_LOAD_FRAME_QUEUE, nextLoadJsFrameInterval);
            return;
        }
        String mBizJsCode =
                OkWebManager.getInstance().getOfflinePackageManager().getPreloadJsConfig(mBid);
        // The lookup uses the constructor url's _bid, not interceptUrl, and a null result falls
        // back to a plain load even though the frame is ready.
        if (mBizJsCode == null) {
            OkWebLog.i("LOAD_TAG", "mBizJsCode is null, just loadUrl");
            loadUrl(interceptUrl);
            setLoadUrlState(true);
            WebViewManager webViewManager =
                    (WebViewManager) OkWebManager.getInstance().getWebInstanceManager("WebView");
            webViewManager.getWebViewPool()
                    .offer(mFromQueue == WebViewPool.FROM_LOAD_FRAME_QUEUE, nextLoadJsFrameInterval);
        } else {
            OkWebLog.i("LOAD_TAG", "parseLoadFinish: use js inject");
            injectJs(mBizJsCode, interceptUrl);
            WebViewManager webViewManager =
                    (WebViewManager) OkWebManager.getInstance().getWebInstanceManager("WebView");
            webViewManager.getWebViewPool()
                    .offer(mFromQueue == WebViewPool.FROM_LOAD_FRAME_QUEUE, nextLoadJsFrameInterval);
        }
    }

    /**
     * 注入JS启动页面
     */
    private void injectJs(String mBizJsCode, String interceptUrl) {
        //转义url，避免其中的引号截断JS字符串
        String safeUrl = interceptUrl == null ? null
                : interceptUrl.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are escaped before quotes so the added escapes are not doubled; for example,
        // a'b becomes a\'b inside the JS string.
        String loadCode = "window.__startLoad('" + safeUrl + "','" + mBizJsCode + "')";
        // The result of the script is ignored because no callback is given.
        mWebViewBean.webView.evaluateJavascript(loadCode, null);
        setLoadUrlState(true);
        if (DebugSetting.sDebugMode) {
            Toast.makeText(OkWebManager.getInstance().getApplicationContext(), "使用注入JS方式",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载URL
     */
    private void loadUrl(String interceptUrl) {
        // This repeats go's guard so the method stays safe to call on its own.
        if (mWebViewBean == null || mWebViewBean.webView == null) {
            setLoadUrlState(false);
            return;
        }

        mWebViewBean.webView.offlineLoadUrl(interceptUrl);
        setLoadUrlState(true);
        if (DebugSetting.sDebugMode) {
            Toast.makeText(OkWebManager.getInstance().getApplicationContext(), "使用loadUrl方式",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断是否使用预加载WebView功能
     * 1、组件层判断，子类可实现重写
     * 2、核心类兜底
     */
    @Override
    public boolean needRebindWebView() {
        //一定需要刷新
        return true;
    }

    /**
     * Subclasses may override this, and a value of zero or less makes WebViewPool.offer wait 2000
     * ms before loading the frame.
     */
    protected long getNextLoadJsFrameInterval() {
        //默认为0
        return 0;
    }
}
