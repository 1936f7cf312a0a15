/*
 * Holds the objects the web framework needs at start-up: application, cookie, web view creator,
 * frame URL, CGI loader, offline implementation, adapter factory, JS module provider creator, SDK
 * version and named web instance managers. These values are collected through the chained Builder
 * and copied into the configuration by build. OkWebManager.init reads the package-private fields
 * directly, including the manager map and version. The debug switches on the Builder are an
 * exception: they write static DebugSetting fields the moment they are called and are never stored
 * here.
 */
package com.tencent.okweb.framework.core.manager;

import android.app.Application;

import com.tencent.okweb.cookie.ICookie;
import com.tencent.okweb.debug.DebugSetting;
import com.tencent.okweb.framework.core.adapter.IFactory;
import com.tencent.okweb.framework.jsmodule.IJsModuleProviderCreator;
import com.tencent.okweb.offline.IOffline;
import com.tencent.okweb.webview.IWebViewCreator;
import com.tencent.okweb.webview.preloadcgi.ICGILoader;

import java.util.HashMap;

public class OkWebConfiguration {
    Application mApplication;
    ICookie mCookie;
    IWebViewCreator mWebViewCreator;
    String mWebFrameUrl;
    ICGILoader mCgiLoader;
    IOffline mOffline;
    IFactory mFactory;
    IJsModuleProviderCreator mJsModuleProviderCreator;
    String mSdkVersionName;
    int mSdkVersionCode;

    /**
     * Keyed by manager type; OkWebManager.init merges these entries into its own map, where a
     * matching key replaces its built-in entry.
     */
    HashMap<String, IWebInstanceManager> mManagerMap;

    public Application getApplication() {
        return mApplication;
    }

    public ICookie getCookie() {
        return mCookie;
    }

    public IWebViewCreator getWebViewCreator() {
        return mWebViewCreator;
    }

    public String getWebFrameUrl() {
        return mWebFrameUrl;
    }

    public ICGILoader getCgiLoader() {
        return mCgiLoader;
    }

    public IOffline getOffline() {
        return mOffline;
    }

    public IFactory getFactory() {
        return mFactory;
    }

    public IJsModuleProviderCreator getJsModuleProviderCreator() {
        return mJsModuleProviderCreator;
    }

    /**
     * References are copied as they are, so the map is the Builder's own map object. Managers
     * added to the Builder after build therefore also appear in a configuration built earlier.
     */
    private OkWebConfiguration(Builder builder) {
        this.mCookie = builder.mCookie;
        this.mApplication = builder.mApplication;
        this.mWebViewCreator = builder.mWebViewCreator;
        this.mWebFrameUrl = builder.mWebFrameUrl;
        this.mCgiLoader = builder.mCgiLoader;
        this.mOffline = builder.mOffline;
        this.mFactory = builder.mFactory;
        this.mJsModuleProviderCreator = builder.mJsModuleProviderCreator;
        this.mSdkVersionName = builder.mSdkVersionName;
        this.mSdkVersionCode = builder.mSdkVersionCode;
        this.mManagerMap = builder.mManagerMap;

        // An empty map is put in place so OkWebManager.init can iterate it without a null check
        // when no manager was registered.
        if (this.mManagerMap == null) {
            this.mManagerMap = new HashMap<>();
        }
    }

    public static class Builder {
        Application mApplication;
        ICookie mCookie;
        IWebViewCreator mWebViewCreator;
        String mWebFrameUrl;
        ICGILoader mCgiLoader;
        IOffline mOffline;
        IFactory mFactory;
        IJsModuleProviderCreator mJsModuleProviderCreator;
        String mSdkVersionName;
        int mSdkVersionCode;

        HashMap<String, IWebInstanceManager> mManagerMap;

        /**
         * The application is the only constructor argument; OkWebManager.getApplicationContext
         * later dereferences it.
         */
        public Builder(Application app) {
            mApplication = app;
        }

        /**
         * cookie接口
         */
        public Builder setCookie(ICookie cookie) {
            mCookie = cookie;
            return this;
        }

        /**
         * webview creator接口
         */
        public Builder setWebViewCreator(IWebViewCreator creator) {
            mWebViewCreator = creator;
            return this;
        }

        /**
         * 是否打开测试模式
         *
         * @param debugMode true：打开，false：关闭
         */
        public Builder enableDebugMode(boolean debugMode) {
            // Sets a process-wide static flag right away, whether or not build or
            // OkWebManager.init is ever called, and affects every configuration.
            DebugSetting.sDebugMode = debugMode;
            return this;
        }

        /**
         * 关闭离线包拦截功能
         *
         * @param disable true：关闭离线包拦截，false：使能离线包拦截
         */
        public Builder disableOffline(boolean disable) {
            // Also a static, process-wide switch applied immediately.
            DebugSetting.sDisableOffline = disable;
            return this;
        }

        /**
         * 关闭X5内核功能
         *
         * @param disable true：关闭X5内核功能，false：使能X5内核功能
         */
        public Builder disableX5(boolean disable) {
            // Also a static, process-wide switch applied immediately.
            DebugSetting.sDisableX5 = disable;
            return this;
        }

        /**
         * 设置测试域名
         *
         * @param authority cgi前半部分
         */
        public Builder setTestAuthority(String authority) {
            // Stored in a static field at call time, not in the built configuration.
            DebugSetting.sDevAuthority = authority;
            return this;
        }

        /**
         * 设置webframe.html地址
         */
        public Builder setWebFrameUrl(String url) {
            mWebFrameUrl = url;
            return this;
        }

        public Builder setCGILoader(ICGILoader cgiLoader) {
            mCgiLoader = cgiLoader;
            return this;
        }

        public Builder setOfflineImpl(IOffline offline) {
            mOffline = offline;
            return this;
        }

        /**
         * 设置工厂类
         */
        public Builder setAdapterFactory(IFactory factory) {
            mFactory = factory;
            return this;
        }

        public Builder setJsModuleProviderCreator(IJsModuleProviderCreator creator) {
            mJsModuleProviderCreator = creator;
            return this;
        }

        /**
         * The map is created on first use. A repeated key replaces the earlier manager, so only
         * the last one registered for a key survives.
         */
        public Builder setWebInstanceManager(String key, IWebInstanceManager manager) {
            if (mManagerMap == null) {
                mManagerMap = new HashMap<>();
            }
            mManagerMap.put(key, manager);
            return this;
        }

        /**
         * Both values are only read back through OkWebManager after init; before that it returns
         * its own fixed fallbacks.
         */
        public Builder setSdkVersion(String versionName, int versionCode) {
            mSdkVersionName = versionName;
            mSdkVersionCode = versionCode;
            return this;
        }

        /**
         * Each call returns a new configuration, but all configurations built from one Builder
         * share the same manager map.
         */
        public OkWebConfiguration build() {
            return new OkWebConfiguration(this);
        }
    }
}
