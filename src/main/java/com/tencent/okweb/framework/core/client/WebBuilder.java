package com.tencent.okweb.framework.core.client;

import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;

/**
 * Builds the client of one page: its adapter, binding, load strategy and JS modules are ready
 * when build returns, so the host can register modules and then call onCreate and loadUrl.
 */
public class WebBuilder {
    private final String mUrl;
    private final IWebParentProxy mProxy;
    private IJSModuleRegistry mJSModuleRegistry;
    private StrategyCreator mStrategyCreator;
    private BindingProxyCreator mBindingProxyCreator;

    private WebBuilder(String url, IWebParentProxy proxy) {
        mUrl = url;
        mProxy = proxy;
    }

    public static WebBuilder with(String url, IWebParentProxy proxy) {
        return new WebBuilder(url, proxy);
    }

    public WebBuilder setJSModuleRegistry(IJSModuleRegistry registry) {
        mJSModuleRegistry = registry;
        return this;
    }

    public WebBuilder setStrategyCreator(StrategyCreator creator) {
        mStrategyCreator = creator;
        return this;
    }

    public WebBuilder setBindingProxyCreator(BindingProxyCreator creator) {
        mBindingProxyCreator = creator;
        return this;
    }

    public WebClient build() {
        WebClient client = new WebClient(mProxy, mJSModuleRegistry);
        client.setStrategyCreator(mStrategyCreator);
        client.setBindingProxyCreator(mBindingProxyCreator);
        client.createWebAdapter(mUrl);
        client.buildBinding();
        return client;
    }
}
