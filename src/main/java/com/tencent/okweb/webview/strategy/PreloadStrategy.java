/*
 * Lets a page be loaded ahead of time into the strategy's own WebView, and then reuses that
 * WebView. preloadUrl loads a url into the held bean and raises a one-shot flag, so the next
 * createWebBean returns early instead of fetching another bean. When the config does not cache
 * WebViews, createWebBean fetches a fresh bean from the pool on every call. On teardown the
 * strategy drops its bean and notifies the adapter, except that onViewDestroy leaves cached
 * WebViews to the caller.
 */
package com.tencent.okweb.webview.strategy;

import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.OkWebNetUtil;

public class PreloadStrategy extends WebViewStrategy {
    /**
     * One-shot flag, set by preloadUrl and cleared by the next createWebBean, which then keeps the
     * preloaded bean.
     */
    private boolean isPreload = false;

    public PreloadStrategy(final PreloadConfig preloadConfig, final String url) {
        super(preloadConfig, url);
    }

    @Override
    public void createWebBean(final boolean isNeedPreload) {
        // The flag makes only the first call after a preload return early, while a true hasLoadUrl
        // keeps skipping for as long as it stays true.
        if (isPreload || (mWebViewBean != null && mWebViewBean.hasLoadUrl)) {
            //如果是预加载模式，或者不是预加载模式并且调用了loadUrl，这个时候就不要重新createWebBean
            isPreload = false;
            OkWebLog.w("WebStrategy", "preload mode or has load url, just return");
            return;
        }

        if (mPreloadConfig.isNeedCacheWebView) {
            //需要缓存WebView
            if (mWebViewBean == null) {
                // With caching on, a bean is fetched only once; the null url makes
                // checkUsePreloadFrame return false, so the bean always comes from the common
                // queue.
                loadWebViewBean(isNeedPreload, null);
            }
        } else {
            //不需要缓存WebView，直接走预加载逻辑新建
            loadWebViewBean(isNeedPreload, mUrl);
        }
    }

    @Override
    public boolean onDestroy(final BaseWebAdapter webAdapter) {
        //不需要缓存，就不需要放到缓存队列里
        noCache(webAdapter);
        return true;
    }

    /**
     * 不需要缓存WebView时，在View销毁时直接destroy
     */
    @Override
    public void onViewDestroy(final BaseWebAdapter webAdapter) {
        if (mPreloadConfig.isNeedCacheWebView) {
            //如果是需要缓存的，就不需要在这里进行destroy，由用户外部自己处理
            return;
        }
        noCache(webAdapter);
    }

    /**
     * 不需要缓存，就直接destroy
     */
    private void noCache(final BaseWebAdapter webAdapter) {
        // destroy only drops this strategy's reference to the bean, and the adapter is then told
        // its activity is destroyed when one is given.
        destroy();
        if (webAdapter != null) {
            webAdapter.onActivityDestroy();
        }
    }

    @Override
    public boolean needSetWebAdapterNUllOnViewDestroy() {
        return false;
    }

    @Override
    public void preloadUrl(String url, IJsModuleProvider jsModuleProvider) {
        // 1、如果网络不可用，无需无网预加载
        if (!OkWebNetUtil.isNetworkAvailable(OkWebManager.getInstance().getApplicationContext())) {
            // Without network the load is skipped and isPreload stays false, so the next
            // createWebBean fetches normally unless hasLoadUrl is already true.
            return;
        }

        //否则开始加载WebView
        if (mWebViewBean == null || mWebViewBean.webView == null) {
            // createWebBean must have fetched a bean first, otherwise nothing is loaded here.
            OkWebLog.i("WebStrategy", "loadUrl(name):" + mPreloadConfig.webName + ", failed, is null");
            return;
        }

        //重新设置jsModuleProvider
        mWebViewBean.webView.setJsModuleProvider(jsModuleProvider);

        mWebViewBean.webView.offlineLoadUrl(url);
        // Both flags together make the next createWebBean keep this bean, and make needReload
        // report false.
        mWebViewBean.hasLoadUrl = true;
        isPreload = true;
    }

    @Override
    public boolean needRebindWebView() {
        //预加载的缓存模式，就判断是否需要reload
        if (!mPreloadConfig.isNeedPreloadUrl || needReload()) {
            return true;
        }
        OkWebLog.i("WebStrategy", "getWebViewHelper(name):" + mPreloadConfig.webName + ", not reset WebView");
        return false;
    }
}
