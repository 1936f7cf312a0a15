/*
 * Loads a web page into a web view held by a parent proxy. It takes the page's web config from
 * that proxy, or the default config if the proxy has none. buildBinding must run before loading:
 * it creates the web adapter and binding, then settles on a load strategy and initialises it. Each
 * loadUrl call checks the URL-safety flag, the URL and the network, shows the loading view, and
 * hands the URL and any interceptors to that strategy. destroy releases the UI controller and the
 * strategy before the base class cleans up.
 */
package com.tencent.okweb.framework.core.client;

import android.text.TextUtils;

import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.binding.IBindingProxy;
import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.core.ui.WebParentProxy;
import com.tencent.okweb.framework.interceptor.Interceptor;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.loadstrategy.BaseStrategy;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.OkWebNetUtil;
import com.tencent.okweb.webview.strategy.NormalStrategy;

import java.util.List;

public class WebClient extends BaseWebClient {
    /**
     * Passed to the strategy's init in initBindingInner, so changing it only takes effect if set
     * before buildBinding.
     */
    boolean isUseConcurrentLoad = true;
    /**
     * Passed to createWebBean in initBindingInner; like the concurrent flag, it must be set before
     * buildBinding.
     */
    private boolean isUseLoadJsFrame = true;

    /**
     * Used only when no strategy exists at binding time.
     */
    private StrategyCreator mStrategyCreator;

    /**
     * Null until initBindingInner sets it and again after destroy; while null, go still shows the
     * loading view but starts no load.
     */
    BaseStrategy mStrategy;

    PreloadConfig mConfig;

    private BindingProxyCreator mBindingProxyCreator;

    WebClient() {

    }

    /**
     * The given proxy is wrapped in a WebParentProxy, and the web config is read through that
     * wrapper.
     */
    WebClient(IWebParentProxy proxy, IJSModuleRegistry jsModuleRegistry) {
        mConfig = PreloadConfig.getDefaultConfig();

        mProxy = new WebParentProxy(proxy);
        mWebConfig = mProxy.getWebConfig();
        if (mWebConfig == null) {
            mWebConfig = WebConfig.getDefaultConfig();
        }

        mJSModuleRegistry = jsModuleRegistry;
    }



    final void setUseConcurrentLoad(boolean isUseConcurrentLoad) {
        this.isUseConcurrentLoad = isUseConcurrentLoad;
    }

    final void setUseLoadJsFrame(boolean isUseLoadJsFrame) {
        this.isUseLoadJsFrame = isUseLoadJsFrame;
    }

    final void setStrategyCreator(StrategyCreator strategyCreator) {
        mStrategyCreator = strategyCreator;
    }

    final void setBindingProxyCreator(BindingProxyCreator creator) {
        mBindingProxyCreator = creator;
    }

    /**
     * Checks run in a fixed order. An unsafe-URL flag or a missing network shows the error view.
     * An empty URL returns silently with no view change. Only once all checks pass does the
     * loading view appear.
     */
    private void go(List<Interceptor> interceptors) {
        if (!mWebConfig.getUrlIsSafe()) {
            if (mWebUiController != null) {
                mWebUiController.showErrorView("网络异常，请点击刷新");
            }
            return;
        }

        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        if (!OkWebNetUtil.isNetworkAvailable(OkWebManager.getInstance().getApplicationContext())) {
            if (mWebUiController != null) {
                mWebUiController.showErrorView("网络异常，请点击刷新");
            }
            return;
        }

        if (mWebUiController != null) {
            mWebUiController.showLoading();
        }

        if (mStrategy != null) {
            mStrategy.go(mUrl, interceptors);
        }
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * The URL is stored first because go reads it from the field, not from a parameter.
     */
    public void loadUrl(String url, List<Interceptor> interceptors) {
        setUrl(url);
        go(interceptors);
    }

    public void loadUrl(String url, boolean useCache, List<Interceptor> interceptors) {
        loadUrl(url, interceptors);
    }

    /**
     * The adapter is created lazily from the current URL, so the URL should be set before this
     * runs. The binding proxy passed in is null when no BindingProxyCreator was set.
     */
    @Override
    public final void buildBinding() {
        if (mWebAdapter == null) {
            createWebAdapter(mUrl);
        }

        mBinding = mWebAdapter.createBinding(mUrl);

        mBinding.bindProxy(geBindingProxy());
        initBindingInner();
    }

    /**
     * The strategy comes from the creator if it has none yet, and falls back to a NormalStrategy
     * for the current URL. It is then initialised and its web bean created. When the strategy
     * reports no rebind is needed, bindContent is skipped, but the JS module provider is still
     * bound on both paths.
     */
    private void initBindingInner() {
        if (mStrategy == null && mStrategyCreator != null) {
            OkWebLog.i("BaseWebClient", "initBindingInner: mStrategy is null, just create it");
            mStrategy = mStrategyCreator.getStrategy(mWebAdapter);
        }

        if (mStrategy == null) {
            OkWebLog.e("BaseWebClient", "initBindingInner: get mStrategy fail, just use normal strategy");
            mStrategy = new NormalStrategy(null, mUrl);
        }

        mStrategy.init(isUseConcurrentLoad, mWebAdapter);
        mStrategy.createWebBean(isUseLoadJsFrame);

        if (!mStrategy.needRebindWebView()) {
            if (mWebAdapter != null) {
                mWebAdapter.bindJSModuleProvider(getJsModuleProvider());
            }
            return;
        }

        bindContent(mWebConfig.getWebViewTransparent());

        if (mWebAdapter != null) {
            mWebAdapter.bindJSModuleProvider(getJsModuleProvider());
        }
    }

    /**
     * Returns null when no creator was set; the adapter is passed so the creator can build a proxy
     * for it.
     */
    private IBindingProxy geBindingProxy() {
        return mBindingProxyCreator == null ? null : mBindingProxyCreator.getBindingProxy(mWebAdapter);
    }

    /**
     * The strategy's onDestroy gets the adapter as it stands before super.destroy runs. Both
     * fields are nulled so a repeated call skips them.
     */
    @Override
    public void destroy() {
        if (mWebUiController != null) {
            mWebUiController.destroy();
            mWebUiController = null;
        }

        if (mStrategy != null) {
            mStrategy.onDestroy(mWebAdapter);
            mStrategy = null;
        }

        super.destroy();
    }

    /**
     * Does nothing until buildBinding has created the binding; otherwise it hands the current
     * strategy, possibly null, to the binding.
     */
    final void bindContent(boolean transparent) {
        if (mBinding == null) {
            return;
        }
        mBinding.bindWebInstance(mStrategy, transparent);
    }


}
