package com.tencent.okweb.framework.loadstrategy;

import android.view.View;

import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.interceptor.Interceptor;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;

import java.util.List;

/**
 * A load strategy: gets a web instance for the page, loads urls into it and decides what happens
 * to it when the page goes.
 */
public abstract class BaseStrategy implements IStrategy {
    protected PreloadConfig mPreloadConfig;
    protected String mUrl;
    protected boolean isUseConcurrentLoad;

    public void init(boolean useConcurrentLoad, BaseWebAdapter webAdapter) {
        isUseConcurrentLoad = useConcurrentLoad;
    }

    public void update(PreloadConfig config) {
        if (config != null) {
            mPreloadConfig = config;
        }
    }

    public abstract View getWebView();

    public abstract void createWebBean(boolean isNeedPreload);

    public abstract void go(String url, List<Interceptor> interceptors);

    public abstract boolean needReload();

    public abstract void setLoadUrlState(boolean hasLoadUrl);

    public abstract boolean needRebindWebView();

    /**
     * @return true when the client's resources may be released too
     */
    public abstract boolean onDestroy(BaseWebAdapter webAdapter);

    public abstract void onViewDestroy(BaseWebAdapter webAdapter);

    public abstract boolean needSetWebAdapterNUllOnViewDestroy();

    public abstract void preloadUrl(String url, IJsModuleProvider jsModuleProvider);
}
