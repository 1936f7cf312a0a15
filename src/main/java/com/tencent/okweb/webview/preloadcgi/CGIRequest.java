/*
 * Fetches preload data through the CGI loader held by the WebView instance manager and passes the
 * result on as a JSON string to an IConcurrentCallback.
 */
package com.tencent.okweb.webview.preloadcgi;

import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.manager.WebViewManager;

import org.json.JSONObject;

class CGIRequest {



    void fetchPageData(String url, final IConcurrentCallback listener) {
        // Relies on the manager registered under "WebView" being a WebViewManager, whose loader
        // comes from the configuration given to init.
        ICGILoader loader = ((WebViewManager) OkWebManager.getInstance()
                .getWebInstanceManager("WebView")).getCGILoader();
        // With no loader configured, the listener gets error -1 and no request is made.
        if (loader == null) {
            OkWebLog.e(CGIDataManager.TAG, "requestData error, loader is null");
            if (listener != null) {
                listener.onError(-1);
            }
            return;
        }

        loader.getPageData(url, null, new ICGILoader.OnCgiResponse() {
            @Override
            public void onReceive(JSONObject object) {
                // A null response object is dropped, so the listener gets neither onReceive nor
                // onError.
                if (object != null && listener != null) {
                    listener.onReceive(object.toString());
                }
            }

            @Override
            public void onError(int errorCode) {
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }
        });
    }

}
