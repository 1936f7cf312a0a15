/*
 * Sets up the web instance manager from a configuration. It starts X5 kernel setup on the logic
 * thread, keeps the configured CGI loader, and creates a WebView pool and a CGIDataManager that
 * other classes fetch through the getters. The getters return null until init has run. destroy
 * clears only the pool. The static X5_INIT_OK flag turns true once the X5 core reports that its
 * initialization has finished.
 */
package com.tencent.okweb.webview.manager;

import android.content.Context;
import android.os.Build;

import com.tencent.okweb.debug.DebugSetting;
import com.tencent.okweb.framework.core.manager.IWebInstanceManager;
import com.tencent.okweb.framework.core.manager.OkWebConfiguration;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.preloadcgi.CGIDataManager;
import com.tencent.okweb.webview.preloadcgi.ICGILoader;
import com.tencent.okweb.webview.strategy.WebViewPool;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class WebViewManager implements IWebInstanceManager {

    private static final String TAG = "WebViewManager";
    private CGIDataManager mConcurrentMgr;
    private WebViewPool mWebViewPool;
    /**
     * 预请求cgi接口
     */
    private ICGILoader mCgiLoader;

    @Override
    public void init(OkWebConfiguration configuration) {
        // The application context is passed because the setup runs later on another thread and
        // outlives this call.
        initX5(configuration.getApplication().getApplicationContext());
        mCgiLoader = configuration.getCgiLoader();
        mWebViewPool = new WebViewPool(configuration.getWebViewCreator(), configuration.getWebFrameUrl());
        mConcurrentMgr = new CGIDataManager();
    }

    @Override
    public void destroy() {
        if (mWebViewPool != null) {
            mWebViewPool.clear();
        }
    }

    public WebViewPool getWebViewPool() {
        return mWebViewPool;
    }

    public ICGILoader getCGILoader() {
        return mCgiLoader;
    }

    public CGIDataManager getCGIDataManager() {
        return mConcurrentMgr;
    }

    /**
     * X5内核是否初始化完成
     */
    public static boolean X5_INIT_OK = false;

    private void initX5(final Context context) {
        OkWebThread.postLogicTask(new Runnable() {
            @Override
            public void run() {

                // The TBS settings are applied before initX5Environment so the speedy classloader
                // option is in place for it.
                HashMap<String, Object> map = new HashMap<>();
                map.put("use_speedy_classloader", true);
                QbSdk.initTbsSettings(map);

                try {
                    QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                        @Override
                        public void onCoreInitFinished() {
                            X5_INIT_OK = true;
                        }

                        @Override
                        public void onViewInitFinished(boolean b) {

                        }
                    });
                } catch (Throwable e) {
                    OkWebLog.printStackTrace(e);
                }

                // Both this debug switch and the API check run after init has started, and each
                // forces the system WebView. The debug path returns early so only its own log line
                // is written.
                if (DebugSetting.sDisableX5) {
                    OkWebLog.i(TAG, "user set disable x5");
                    QbSdk.forceSysWebView();
                    return;
                }

                // API 17 and below always use the system WebView, whatever the debug setting.
                if (Build.VERSION.SDK_INT <= 17) {
                    // 低版本系统不走X5内核
                    QbSdk.forceSysWebView();
                    OkWebLog.i(TAG, "disable x5 with low api level");
                }
            }
        });
    }
}
