/*
 * Collects a url and parent proxy, plus an optional preload config, JS module registry, strategy
 * creator and binding proxy creator. On build, it takes a client from the preload pool and
 * reconfigures it. Options never set stay null and are passed on as null.
 */
package com.tencent.okweb.framework.core.client;

import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;

/**
 * Like WebBuilder, but takes the client preloaded under the config's web name when the pool has
 * one, and moves it to this host.
 */
public class PreloadWebBuilder {
    private final String mUrl;
    private final IWebParentProxy mProxy;
    private PreloadConfig mConfig;
    private IJSModuleRegistry mJSModuleRegistry;
    private StrategyCreator mStrategyCreator;
    private BindingProxyCreator mBindingProxyCreator;

    private PreloadWebBuilder(String url, IWebParentProxy proxy) {
        mUrl = url;
        mProxy = proxy;
    }

    public static PreloadWebBuilder with(String url, IWebParentProxy proxy) {
        return new PreloadWebBuilder(url, proxy);
    }

    public PreloadWebBuilder setPreloadConfig(PreloadConfig config) {
        mConfig = config;
        return this;
    }

    public PreloadWebBuilder setJSModuleRegistry(IJSModuleRegistry registry) {
        mJSModuleRegistry = registry;
        return this;
    }

    public PreloadWebBuilder setStrategyCreator(StrategyCreator creator) {
        mStrategyCreator = creator;
        return this;
    }

    public PreloadWebBuilder setBindingProxyCreator(BindingProxyCreator creator) {
        mBindingProxyCreator = creator;
        return this;
    }

    /**
     * First the client gets the new proxy, config, modules and creators. Only then is its adapter
     * made for mUrl and its binding built, the same two closing steps as WebBuilder.build.
     */
    public PreloadWebClient build() {
        // The config passed to the pool is whatever setPreloadConfig stored, or null if it was
        // never called.
        PreloadWebClient client = OkWebManager.getInstance().getPreloadWebClientPool().getPreloadWebClient(mConfig);
        client.updateWebParentProxy(mProxy);
        // The same config used to pick the client is also pushed into it, so the client carries
        // the config it was chosen by.
        client.updateConfig(mConfig);
        client.updateJSModule(mJSModuleRegistry);
        client.setStrategyCreator(mStrategyCreator);
        client.setBindingProxyCreator(mBindingProxyCreator);
        client.createWebAdapter(mUrl);
        client.buildBinding();
        return client;
    }
}
