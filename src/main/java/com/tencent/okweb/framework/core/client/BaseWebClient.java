/*
 * Abstract web client that ties a page URL to an adapter, a binding, a UI controller and a JS
 * module provider. createWebAdapter must run first. It records the URL, builds the UI controller
 * and creates the adapter once, through the manager's factory or the default one, and then hands
 * the adapter this client's callback map. onCreate attaches the binding and controller to the
 * given views, so mBinding must already be non-null by then. JS modules are created lazily and
 * registered on the logic thread, and destroy releases the proxy and drops the remaining
 * references.
 */
package com.tencent.okweb.framework.core.client;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.calljs.IJsSender;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.adapter.DefaultWebAdapterFactory;
import com.tencent.okweb.framework.core.adapter.IFactory;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.WebParentProxy;
import com.tencent.okweb.framework.core.ui.WebUiController;
import com.tencent.okweb.framework.jsmodule.BaseJSModuleRegistry;
import com.tencent.okweb.framework.jsmodule.DefaultJsModuleProvider;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.jsmodule.IJsModuleProviderCreator;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

public abstract class BaseWebClient implements IWebClient {
    protected static final String TAG = "BaseWebClient";

    ViewGroup mRootView;
    ViewGroup mWebContainer;

    String mUrl; //当前加载的url
    /**
     * setUrl changes only mUrl, so mRNUrl keeps the URL given to createWebAdapter or preloadUrl.
     */
    String mRNUrl; //mUrl可能已经变化,mRNUrl不变

    IJSModuleRegistry mJSModuleRegistry;
    WebConfig mWebConfig;
    WebParentProxy mProxy;
    IBinding mBinding;
    BaseWebAdapter mWebAdapter;
    WebUiController mWebUiController;
    private IJsModuleProvider mJsModuleProvider;
    /**
     * The adapter shares this map by reference through setCallbackMap; putCallback never stores an
     * empty key or value.
     */
    Map<String, String> mCallbackMap = new HashMap<>();

    final void createWebAdapter(String url) {
        mUrl = url;
        mRNUrl = url;

        if (mWebUiController == null) {
            mWebUiController = new WebUiController(mWebConfig, mUrl);
        }

        if (mWebAdapter == null) { //保证WebAdapter只创建一次
            // A factory registered on the manager takes precedence; otherwise the default factory
            // is asked with the same URL.
            IFactory webAdapterFactory = OkWebManager.getInstance().getWebAdapterFactory();
            if (webAdapterFactory == null) {
                mWebAdapter = DefaultWebAdapterFactory.getWebAdapter(mUrl);
            } else {
                mWebAdapter = webAdapterFactory.getWebAdapter(mUrl);
            }
        }
        // This runs on every call, even when the adapter already existed, so the adapter always
        // holds this client's current map.
        mWebAdapter.setCallbackMap(mCallbackMap);
    }

    public final void onCreate(ViewGroup rootView, ViewGroup webContainer) {
        mRootView = rootView;
        mWebContainer = webContainer;

        // This runs before the adapter check, so it needs mBinding set; the pull-to-refresh flag
        // comes from the web config.
        mBinding.bindWebParent(mWebContainer, mWebConfig.getNeedPullToRefresh());
        if (mWebAdapter == null) {
            OkWebLog.e(TAG, "Web Adapter is can not null");
            return;
        }
        // The adapter receives the parent Activity before the component manager is built and
        // before the binding gets the controller.
        mWebAdapter.onActivityCreate(mProxy.getParentActivity());
        mWebUiController.createComponentManager(mRootView, mWebContainer, this);

        mBinding.setting(mWebUiController);
    }


    public final WebParentProxy getParentProxy() {
        return mProxy;
    }

    public final WebConfig getWebConfig() {
        return mWebConfig;
    }

    public final BaseWebAdapter getWebAdapter() {
        return mWebAdapter;
    }

    public abstract void buildBinding();

    public final IJsModuleProvider getJsModuleProvider() {
        // The provider is created once and cached until clearJsModule resets the field.
        if (mJsModuleProvider == null) {
            mJsModuleProvider = initJsModule();
        }
        return mJsModuleProvider;
    }

    /**
     * 初始化JsModule
     */
    final IJsModuleProvider initJsModule() {
        // A creator registered on the manager takes precedence over DefaultJsModuleProvider.
        IJsModuleProviderCreator jsModuleProviderCreator = OkWebManager
                .getInstance().getJsModuleProviderCreator();

        final IJsModuleProvider finalProvider;
        if (jsModuleProviderCreator == null) {
            finalProvider = new DefaultJsModuleProvider();
        } else {
            finalProvider = jsModuleProviderCreator.getJsModuleProvider();
        }


        finalProvider.setWebClient(this);
        // Registration runs on the logic thread, so the returned provider may not be in the
        // registry yet when the caller uses it. The registry is created there on first need. The
        // result is not stored in mJsModuleProvider; only getJsModuleProvider caches it.
        OkWebThread.postLogicTask(new Runnable() {
            @Override
            public void run() {
                if (mJSModuleRegistry == null) {
                    mJSModuleRegistry = new BaseJSModuleRegistry();
                }
                mJSModuleRegistry.registerJSModule(finalProvider);
            }
        }, true);
        return finalProvider;
    }

    public final void putCallback(String key, String callback) {
        // An empty key or callback is dropped without logging.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(callback)) {
            return;
        }
        OkWebLog.i(TAG, "putCallback: name is " + key + ", callback is " + callback);
        mCallbackMap.put(key, callback);
    }

    public final String getCallback(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // After destroy the map is null, so lookups return null instead of failing.
        if (mCallbackMap == null || mCallbackMap.size() == 0) {
            return null;
        }
        return mCallbackMap.get(key);
    }

    public void setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUrl = url;
    }

    public final void showLoading() {
        if (mWebUiController != null) {
            mWebUiController.showLoading();
        }
    }

    public final void hideLoading() {
        if (mWebUiController != null) {
            mWebUiController.hideLoading();
        }
    }

    public final void showErrorView() {
        if (mWebUiController != null) {
            mWebUiController.showErrorView("网络异常, 请点击刷新");
        }
    }

    public final void registerLoadStateObserver(Observer observer) {
        if (mWebUiController != null) {
            mWebUiController.setLoadStateObserver(observer);
        }
    }

    /**
     * 刷新当前页面
     */
    public final void refreshPage(boolean needAnimate) {
        if (mWebUiController != null) {
            mWebUiController.refreshPage(needAnimate, mWebAdapter);
        }
    }

    public final boolean onBackPress() {
        // Returns false when no UI controller exists; otherwise the controller decides, given the
        // adapter.
        return mWebUiController != null && mWebUiController.onBackPress(mWebAdapter);
    }

    public final IJsSender getJsSender() {
        return mBinding != null ? mBinding.getJsSender() : null;
    }

    /**
     * 释放mJsModuleProvider等资源
     */
    public void destroy() {
        // The proxy is released first, then the views, binding and registry are dropped. JS
        // modules are removed through clearJsModule, and the shared callback map is emptied, which
        // also empties the adapter's copy.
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

    final void clearJsModule() {
        // Only the cached provider is reached here; a provider that came straight from
        // initJsModule is not removed.
        if (mJsModuleProvider != null)
            mJsModuleProvider.removeAllJsModule();
        mJsModuleProvider = null;
    }

    public final String getURL() {
        return mUrl;
    }

}
