/*
 * Detects page URLs that request data preloading and starts that request alongside the page load.
 * interceptURL moves the work to the logic thread. There the URL is checked for an http(s) scheme
 * and _cgipreload=1, rewritten into a .cgi data URL and fetched through CGIRequest. A
 * ConcurrentData keyed by page address and report key is exposed to the page as the ConcurrentData
 * JavaScript interface. The fetched JSON text is handed to it on the UI thread.
 */
package com.tencent.okweb.webview.preloadcgi;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.okweb.debug.DebugSetting;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.BaseWebView;

public class CGIDataManager {


    public static final String REPORT_KEY = "_cgi_r_key";


    public static final String TAG = "CGIDataManager";

    /**
     * 在逻辑线程中检查 url 是否命中预请求策略
     */
    public void interceptURL(final BaseWebView view, final String url) {
        // A null view or URL is ignored before any thread hop.
        if (view == null || url == null) {
            return;
        }
        OkWebThread.postLogicTask(new Runnable() {
            @Override
            public void run() {
                doIntercept(view, url);
            }
        });
    }

    private void doIntercept(BaseWebView view, String url) {
        // Any exception from parsing or rewriting is printed, and the URL is then simply not
        // preloaded.
        try {
            Uri uri = Uri.parse(url);
            // 页面地址预请求数据地址
            if (!isConcurrentURL(uri)) {
                return;
            }

            /* 需要预取数据的接口，要加上_cgipreload=1&_cgi_r_key=randomKey */
            String jsonCgiURL = getRequestDataUrl(uri);

            requestData(view, jsonCgiURL, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isConcurrentURL(Uri uri) {
        if (!isHttpURL(uri)) {
            return false;
        }
        // 这个参数在真正的H5跳转上代表预请求的数据
        String cgiPreload = uri.getQueryParameter("_cgipreload");
        // Only the exact value "1" counts; "true" or "01" do not.
        return "1".equals(cgiPreload);
    }

    private static boolean isHttpURL(Uri uri) {
        return uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }

    /**
     * 把目的webview的 url 地址变换成后台的 json地址
     */
    private String getRequestDataUrl(Uri uri) {
        if (uri.isHierarchical()) {
            Uri.Builder b = new Uri.Builder();
            String authority;
            if (DebugSetting.sDebugMode) {
                authority = DebugSetting.sDevAuthority;
            } else {
                authority = uri.getAuthority();
            }
            b.scheme("https")
                    .encodedAuthority(authority)
                    .encodedPath(uri.getPath() + ".cgi")
                    .encodedQuery(uri.getQuery());
            return b.build().toString();
        }
        return "";
    }

    private void requestData(final BaseWebView view, String jsonCgiURL, Uri uri) {
        if (TextUtils.isEmpty(jsonCgiURL)) {
            return;
        }
        // The page key is authority plus path, for example h/a/page, with no scheme or query.
        String mPageUrl = uri.getAuthority() + uri.getPath();
        String mReportKey = uri.getQueryParameter(REPORT_KEY);

        final IConcurrentData concurrentData = new ConcurrentData(mPageUrl, mReportKey);
        // This runs on the logic thread, so adding the interface is posted to the UI thread. The
        // post is queued before the fetch starts.
        OkWebThread.postUITask(new Runnable() {
            @Override
            public void run() {
                view.addJavascriptInterface(concurrentData, "ConcurrentData");
            }
        });
        CGIRequest request = new CGIRequest();
        final long startTime = SystemClock.uptimeMillis();

        request.fetchPageData(jsonCgiURL, new IConcurrentCallback() {
            @Override
            public void onReceive(final String data) {
                // The data is handed over on the UI thread, because ConcurrentData may load a
                // callback URL into the view from there.
                OkWebThread.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        concurrentData.setPreLoadedData(view, data);
                    }
                });
                long nowTime = SystemClock.uptimeMillis();
                OkWebLog.i(TAG, "onReceive: cost time is " + (nowTime - startTime) + ", value is " + data);
            }

            @Override
            public void onError(int errorCode) {
                long nowTime = SystemClock.uptimeMillis();
                OkWebLog.i(TAG, "onError: " + errorCode + ", cost time: " + (nowTime - startTime));
            }
        });
    }


}
