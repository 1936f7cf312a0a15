/*
 * Web client that can be prepared before any screen shows it. preloadUrl builds the adapter, load
 * strategy, binding and JS modules and, when the device is online, lets the strategy start loading
 * the URL early. A pooled instance is later attached to a screen through updateWebParentProxy and
 * may receive a new config or registry. loadUrl loads again only when the strategy reports that a
 * reload is needed, and go shows the error view or the loading UI depending on URL safety and
 * network state. On view and client teardown, the strategy decides whether the adapter and other
 * resources are released.
 */
package com.tencent.okweb.framework.core.client;

import android.text.TextUtils;

import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.DefaultWebAdapterFactory;
import com.tencent.okweb.framework.core.adapter.IFactory;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.core.ui.WebParentProxy;
import com.tencent.okweb.framework.core.ui.WebUiController;
import com.tencent.okweb.framework.interceptor.Interceptor;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.OkWebNetUtil;

import java.util.List;

public class PreloadWebClient extends WebClient {


    /**
     * Once non-null this stays fixed, and updateConfig rejects configs that carry a different
     * name.
     */
    private String mWebName; //预加载配置中的web名字

    PreloadWebClient(IJSModuleRegistry jsModuleRegistry, PreloadConfig preloadConfig) {
        mJSModuleRegistry = jsModuleRegistry;
        // A null config falls back to the default one, whose webName then seeds mWebName.
        if (preloadConfig == null) {
            preloadConfig = PreloadConfig.getDefaultConfig();
        }
        mConfig = preloadConfig;
        mWebName = preloadConfig.webName;
    }

    /**
     * 更新WebParentProxy, PreloadWebClient 可能在不同的WebView中使用
     *
     * @param parent
     */
    void updateWebParentProxy(IWebParentProxy parent) {
        // Each attach wraps the new parent and reloads the web config from it, falling back to the
        // default config.
        mProxy = new WebParentProxy(parent);

        mWebConfig = mProxy.getWebConfig();
        if (mWebConfig == null) {
            mWebConfig = WebConfig.getDefaultConfig();
        }
        // The UI controller is rebuilt with the new config only when one already exists; a client
        // without one still has none afterwards.
        if (mWebUiController != null) {
            mWebUiController = new WebUiController(mWebConfig, mUrl);
        }
    }

    /**
     * 更新预加载配置, web名字不可变
     */
    void updateConfig(PreloadConfig config) {
        if (config == null) {
            OkWebLog.e(TAG, "updateConfig(name):" + mWebName + "config is null, return");
            return;
        }
        //web名字为null时取config中的名字
        if (mWebName == null) {
            mWebName = config.webName;
        }
        //web名字和保存的不一样时 return
        if (mWebName != null && !mWebName.equals(config.webName)) {
            OkWebLog.e(TAG, "updateConfig(name):" + this.mWebName + "web name is not same, return");
            return;
        }
        mConfig = config;
        // The strategy, if present, is told about the accepted config.
        if (mStrategy != null)
            mStrategy.update(mConfig);
    }

    void updateJSModule(IJSModuleRegistry jsModuleRegistry) {
        if (jsModuleRegistry == null) {
            return;
        }
        mJSModuleRegistry = jsModuleRegistry;
    }

    void preloadUrl(String url, StrategyCreator strategyCreator) {
        //是否需要预加载url
        if (mConfig != null && !mConfig.isNeedPreloadUrl) {
            OkWebLog.e(TAG, "preloadUrl(name):" + mWebName + ", fail, isNeedPreloadUrl is false");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            OkWebLog.e(TAG, "preloadUrl(name):" + mWebName + ", fail, url is null");
            return;
        }

        mUrl = url;
        mRNUrl = url;

        if (mWebAdapter == null) { //保证WebAdapter只创建一次
            IFactory webAdapterFactory = OkWebManager.getInstance().getWebAdapterFactory();
            if (webAdapterFactory == null) {
                mWebAdapter = DefaultWebAdapterFactory.getWebAdapter(mUrl);
            } else {
                mWebAdapter = webAdapterFactory.getWebAdapter(mUrl);
            }
        }

        //加载WebCore/Web的策略
        mStrategy = strategyCreator.getStrategy(mWebAdapter);
        // The strategy comes from the creator for this adapter and is initialised with the
        // inherited concurrent-load flag before it creates the web bean.
        mStrategy.init(isUseConcurrentLoad, mWebAdapter);

        //若没有缓存,此处创建出新的WebInstance
        mStrategy.createWebBean(false);

        // The map is shared as in createWebAdapter, after the web bean exists and before the
        // binding is created from the adapter.
        mWebAdapter.setCallbackMap(mCallbackMap);

        mBinding = mWebAdapter.createBinding(mUrl);

        bindContent(true);

        // initJsModule is called directly, so this provider is not cached by getJsModuleProvider
        // and clearJsModule does not remove it.
        IJsModuleProvider jsModuleProvider = initJsModule();

        // The network check comes last, so an offline client is still fully set up and can load
        // later through loadUrl; only the early load is skipped.
        if (!OkWebNetUtil.isNetworkAvailable(OkWebManager.getInstance().getApplicationContext())) {
            OkWebLog.e(TAG, "preloadUrl(name):" + mWebName + ", fail, network disconnect");
            return;
        }
        mStrategy.preloadUrl(url, jsModuleProvider);
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Override
    public void loadUrl(String url, List<Interceptor> interceptorList) {
        loadUrl(url, false, interceptorList);
    }

    /**
     * @param url
     * @param clearHistory 为true时不检查是否需要重新加载, 直接加载
     */
    @Override
    public void loadUrl(String url, boolean clearHistory, List<Interceptor> interceptorList) {
        // Nothing happens without a strategy, for example when preloadUrl returned before creating
        // one.
        if (mStrategy == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // setUrl updates mUrl, which go passes to the strategy, while mRNUrl keeps the preloaded
        // URL.
        setUrl(url);
        // Without clearHistory, a page the strategy reports as loaded is kept. clearHistory skips
        // that check, but go still returns early unless needReload is true after
        // setLoadUrlState(false).
        if (!clearHistory) {
            if (mStrategy.needReload()) {
                mStrategy.setLoadUrlState(false);
                go(interceptorList);
            } else {
                OkWebLog.i(TAG, "loadUrl(name):" + mWebName + ", this url has load");
            }
        } else {
            mStrategy.setLoadUrlState(false);
            go(interceptorList);
        }
    }

    private void go(List<Interceptor> interceptorList) {

        // The checks run in order: reload needed, URL marked safe in the web config, network
        // available. A failure of either of the last two shows the error view instead of loading.
        // mWebConfig is read here, so updateWebParentProxy must have run first.
        if (mStrategy == null || !mStrategy.needReload()) {
            OkWebLog.i(TAG, "go(name):" + mWebName + ", begin load page, not need reload");
            return;
        }

        if (!mWebConfig.getUrlIsSafe()) {
            OkWebLog.i(TAG, "go(name):" + mWebName + ", begin load page, not safe page");
            if (mWebUiController != null) {
                mWebUiController.showErrorView("网络异常, 请点击刷新");
            }
            return;
        }

        if (!OkWebNetUtil.isNetworkAvailable(OkWebManager.getInstance().getApplicationContext())) {
            if (mWebUiController != null) {
                mWebUiController.showErrorView("网络异常，请点击刷新");
            }
            return;
        }

        // The loading UI is shown before the strategy starts loading mUrl.
        if (mWebUiController != null) {
            mWebUiController.showLoading();
        }

        if (mStrategy != null) {
            mStrategy.go(mUrl, interceptorList);
        }
    }

    /**
     * The UI controller is destroyed but its reference is kept; the adapter is dropped only when
     * the strategy asks for it.
     */
    public void onViewDestroy() {
        if (mWebUiController != null) {
            mWebUiController.destroy();
        }
        if (mStrategy != null) {
            mStrategy.onViewDestroy(mWebAdapter);
        }
        if (mStrategy != null && mStrategy.needSetWebAdapterNUllOnViewDestroy())
            mWebAdapter = null;
    }

    /**
     * 释放mJsModuleProvider等资源
     */
    @Override
    public void destroy() {
        if (mWebUiController != null) {
            mWebUiController.destroy();
            mWebUiController = null;
        }
        // The UI controller is always destroyed. Without a strategy everything else is released
        // too; otherwise the strategy's onDestroy result decides whether the proxy, views,
        // binding, JS modules and callback map are released or kept.
        boolean isDestroy = true;
        if (mStrategy != null)
            isDestroy = mStrategy.onDestroy(mWebAdapter);
        if (isDestroy) {
            if (mProxy != null) {
                mProxy.release();
            }
            mProxy = null;
            mJSModuleRegistry = null;
            mWebContainer = null;
            mRootView = null;
            mBinding = null;
            clearJsModule();
            if (mCallbackMap != null)
                mCallbackMap.clear();
            mCallbackMap = null;
        }

    }
}
