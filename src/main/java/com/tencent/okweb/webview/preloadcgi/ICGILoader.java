package com.tencent.okweb.webview.preloadcgi;

import org.json.JSONObject;

import java.util.Map;

/**
 * The host's fetch of a page's data, started while the page itself loads.
 */
public interface ICGILoader {
    void getPageData(String url, Map<String, String> params, OnCgiResponse response);

    interface OnCgiResponse {
        void onReceive(JSONObject object);

        void onError(int errorCode);
    }
}
