/*
 * A process-wide singleton, created in a static initialiser, that owns the framework's shared
 * services. Only the first init call takes effect. It merges the configuration's web instance
 * managers over the built-in WebView manager, initialises every manager, and creates the preload
 * pool, offline package manager and cookie wrapper. The getters that read the configuration need
 * init to have run; the static builder entry points do not.
 */
package com.tencent.okweb.framework.core.manager;

import android.app.Application;
import android.content.Context;

import com.tencent.okweb.cookie.OkWebCookie;
import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.adapter.IFactory;
import com.tencent.okweb.framework.core.client.PreloadWebBuilder;
import com.tencent.okweb.framework.core.client.PreloadWebClientPool;
import com.tencent.okweb.framework.core.client.WebBuilder;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.IJsModuleProviderCreator;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.offline.OfflinePackageManager;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.manager.WebViewManager;

import java.util.HashMap;
import java.util.Map;

public class OkWebManager {
    private static final String TAG = "OkWebManager";

    public static final String TYPE_WEBVIEW = "WebView";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static OkWebManager mInstance;

    static {
        mInstance = new OkWebManager();
    }

    private OkWebConfiguration mConfiguration;
    private PreloadWebClientPool mPreloadWebClientPool;
    private OfflinePackageManager mOfflinePackageManager;
    private OkWebCookie mOkWebCookie;

    private HashMap<String, IWebInstanceManager> mManagerMap;

    /**
     * Guards init; destroy leaves it set, so a later init call also returns early.
     */
    private boolean isInit = false;

    /**
     * The WebView manager is registered here, before init, so getWebInstanceManager with
     * TYPE_WEBVIEW returns it even before configuration.
     */
    private OkWebManager() {
        mManagerMap = new HashMap<>();
        mManagerMap.put(TYPE_WEBVIEW, new WebViewManager());
    }

    /**
     * A second call is ignored even if it passes a different configuration.
     */
    public void init(OkWebConfiguration configuration) {
        OkWebLog.i(TAG, "OkWebManager: call init, isInit is " + isInit);

        if (isInit) {
            return;
        }

        OkWebLog.i(TAG, "OkWebManager init, run");

        isInit = true;
        mConfiguration = configuration;
        OkWebThread.init();

        // Configuration entries go in after the built-in one, so an entry keyed TYPE_WEBVIEW
        // replaces the default WebView manager.
        for (Map.Entry<String, IWebInstanceManager> entry : mConfiguration.mManagerMap.entrySet()) {
            mManagerMap.put(entry.getKey(), entry.getValue());
        }

        // Every manager, built-in or supplied, receives the configuration; HashMap iteration gives
        // no fixed order.
        for (IWebInstanceManager manager : mManagerMap.values()) {
            manager.init(mConfiguration);
        }

        mPreloadWebClientPool = new PreloadWebClientPool();

        mOfflinePackageManager = new OfflinePackageManager(mConfiguration.mOffline);
        mOfflinePackageManager.init();

        mOkWebCookie = new OkWebCookie(mConfiguration.mCookie);

        OkWebLog.i(TAG, "OkWebManager init, run end");
    }

    /**
     * Does nothing before init, because the pool is only created there.
     */
    public void preload(StrategyCreator strategyCreator, PreloadConfig config, String url) {
        if (mPreloadWebClientPool != null) {
            mPreloadWebClientPool.preload(strategyCreator, config, url);
        }
    }

    public static OkWebManager getInstance() {
        return mInstance;
    }

    /**
     * Needs init first, since the configuration field is dereferenced.
     */
    public Application getApplication() {
        return mConfiguration.mApplication;
    }

    public PreloadWebClientPool getPreloadWebClientPool() {
        return mPreloadWebClientPool;
    }

    public Context getApplicationContext() {
        return mConfiguration.mApplication.getApplicationContext();
    }

    /**
     * A null key returns null without a map lookup.
     */
    public IWebInstanceManager getWebInstanceManager(String key) {
        if (key == null) {
            return null;
        }
        return mManagerMap.get(key);
    }

    public static WebBuilder withWebClient(String url, IWebParentProxy proxy) {
        return WebBuilder.with(url, proxy);
    }

    public static PreloadWebBuilder withPreloadWebClient(String url, IWebParentProxy proxy) {
        return PreloadWebBuilder.with(url, proxy);
    }

    public OkWebCookie getOkWebCookie() {
        return mOkWebCookie;
    }

    public IFactory getWebAdapterFactory() {
        return mConfiguration.mFactory;
    }

    public IJsModuleProviderCreator getJsModuleProviderCreator() {
        return mConfiguration.mJsModuleProviderCreator;
    }

    public OfflinePackageManager getOfflinePackageManager() {
        return mOfflinePackageManager;
    }

    /**
     * Before init there is no configuration, so a fixed built-in name is returned.
     */
    public String getSdkVersionName() {
        if (mConfiguration != null) {
            return mConfiguration.mSdkVersionName;
        }
        return "2.3.0.233";
    }

    /**
     * Same fallback rule as the version name, with a fixed built-in code.
     */
    public int getSdkVersionCode() {
        if (mConfiguration != null) {
            return mConfiguration.mSdkVersionCode;
        }
        return 20300;
    }

    /**
     * Every manager, including the built-in WebView one, is destroyed, and the pool is cleared if
     * it exists. The managers stay in the map and the offline and cookie objects are left as they
     * are.
     */
    public void destroy() {
        for (IWebInstanceManager manager : mManagerMap.values()) {
            manager.destroy();
        }

        if (mPreloadWebClientPool != null) {
            mPreloadWebClientPool.clear();
        }
    }
}
