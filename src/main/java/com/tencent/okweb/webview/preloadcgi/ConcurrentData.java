/*
 * Holds one preload result that the page can pull, or that is pushed into the page. The page calls
 * getPreloadedData through the JavaScript bridge, and an empty answer records a miss. When
 * setPreLoadedData later stores non-empty data after a miss, it calls ConcurrentGetDataCallback in
 * the page with that data; otherwise nothing is pushed.
 */
package com.tencent.okweb.webview.preloadcgi;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.BaseWebView;

import java.lang.ref.WeakReference;

public class ConcurrentData implements IConcurrentData {

    private static final int TYPE_NULL = 0;
    private static final int TYPE_GET_DATA = 1;
    private static final int TYPE_MISS_DATA = 2;
    /**
     * The lock is static, so every instance shares it. It orders the bridge thread's reads against
     * the UI thread's writes.
     */
    private static final Object mLock = new Object();
    private String mPageUrl;
    private String mReportKey;
    /**
     * Held weakly so this object does not keep the view alive.
     */
    private WeakReference<BaseWebView> offlineWebViewWeakReference;

    //当前的数据状态
    private int dataType = TYPE_NULL;
    private volatile String nowData = "";

    ConcurrentData(String pageUrl, String reportKey) {
        mPageUrl = pageUrl;
        mReportKey = reportKey;
    }


    @Override
    @JavascriptInterface
    public String getPreloadedData() {
        synchronized (mLock) {
            if (TextUtils.isEmpty(nowData)) {
                dataType = TYPE_MISS_DATA;
                OkWebLog.i("CGIDataManager", "data miss");
            } else {
                dataType = TYPE_GET_DATA;
                OkWebLog.i("CGIDataManager", "data hit");
            }
            return nowData;
        }
    }

    /**
     * The data is inserted unquoted, so it must be valid script such as JSON object text. The call
     * is skipped if the data is empty or the view has been collected.
     */
    private Runnable callbackRunnable = new Runnable() {
        @Override
        public void run() {
            if (offlineWebViewWeakReference == null) {
                return;
            }
            BaseWebView view = offlineWebViewWeakReference.get();
            if (view == null || TextUtils.isEmpty(nowData)) {
                return;
            }
            view.loadUrl("javascript:ConcurrentGetDataCallback(" + nowData + ")");
        }
    };


    @Override
    public void setPreLoadedData(BaseWebView view, String data) {
        synchronized (mLock) {
            // Stored even when empty, which clears any earlier value before the early return.
            nowData = data;
            if (TextUtils.isEmpty(nowData)) {
                return;
            }
            offlineWebViewWeakReference = new WeakReference<>(view);
            OkWebLog.i("CGIDataManager", "setPreLoadedData:" + dataType);
            if (dataType == TYPE_NULL) {
                //页面尚未取数据
            } else if (dataType == TYPE_GET_DATA) {
                //页面已取到数据
            } else if (dataType == TYPE_MISS_DATA) {
                // Only a prior miss triggers a push: the page asked too early and got an empty
                // string, so it is called back now. After a hit, or before any read, nothing is
                // sent.
                callbackRunnable.run();
            }
        }
    }
}
