package com.tencent.okweb.webview.strategy;

import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;

/**
 * The plain strategy: a WebView from the pool for this page alone, let go with the page.
 */
public class NormalStrategy extends WebViewStrategy {

    public NormalStrategy(PreloadConfig preloadConfig, String url) {
        super(preloadConfig, url);
    }

    @Override
    public void createWebBean(boolean isNeedPreload) {
        if (mWebViewBean == null) {
            loadWebViewBean(isNeedPreload, mUrl);
        }
    }

    @Override
    public boolean onDestroy(BaseWebAdapter webAdapter) {
        destroy();
        return true;
    }

    @Override
    public void onViewDestroy(BaseWebAdapter webAdapter) {
        destroy();
    }

    @Override
    public boolean needSetWebAdapterNUllOnViewDestroy() {
        return true;
    }

    @Override
    public void preloadUrl(String url, IJsModuleProvider jsModuleProvider) {
        // A normal page loads only when shown.
    }
}
