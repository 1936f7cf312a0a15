/*
 * Client that decides how navigations are handled: jsbridge URLs become module calls, http(s) URLs
 * are loaded again through the offline package or the view, about: URLs and null go to the
 * WebView, and other schemes go to an external app through an ACTION_VIEW intent. Resource
 * requests are answered from the offline package when it has a matching response.
 */
package com.tencent.okweb.webview;

import android.content.Intent;
import android.net.Uri;

import com.tencent.okweb.debug.DebugSetting;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 默认webview client
 */
public class DefaultWebClient extends BaseWebViewClient {

    public DefaultWebClient(BaseWebView webView) {
        super(webView);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
        // Returning false lets the WebView load about: URLs itself; every handled branch below
        // returns true.
        if (urlString == null || urlString.startsWith("about:")) {
            return false;
        } else if (urlString.startsWith("jsbridge://")) {
            Uri url = Uri.parse(urlString);
            if (url == null) {
                return false;
            }
            Map<String, String> params = new HashMap<>();
            Set<String> keyNames = url.getQueryParameterNames();
            for (String key : keyNames) {
                params.put(key, url.getQueryParameter(key));
            }
            String moduleName = url.getAuthority();
            String path = url.getPath();
            String methodName = (path == null || path.length() == 0) ? "" : path.substring(1, path.length());

            // When both are set, the module provider and the view's listener each receive the
            // call.
            if (mJsModuleProvider != null) {
                mJsModuleProvider.callFunction(moduleName, methodName, params);
            }
            if (mWebView != null && mWebView.getJsBridgeListener() != null) {
                mWebView.getJsBridgeListener().onJsBridge(moduleName, methodName, params);
            }
        } else if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
            // The package gets the raw URL, while the fallback loadUrl goes through BaseWebView's
            // destroying check and loadUrlSetting.
            if (!DebugSetting.sDisableOffline && mOfflinePackage != null) {
                mOfflinePackage.loadUrl(urlString);
            } else if (mWebView != null) {
                mWebView.loadUrl(urlString);
            }
        } else {
            //拉起第三方App
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlString));
            try {
                // The new-task flag lets startActivity work from a context that is not an
                // Activity; if no app can open the URI, the exception is caught and false hands
                // the URL back to the WebView.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webView.getContext().startActivity(intent);
                return true;
            } catch (Throwable ex) {
                return false;
            }
        }
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        //判断静态资源是否存在于离线包内
        if (!DebugSetting.sDisableOffline && mOfflinePackage != null) {
            WebResourceResponse response = mOfflinePackage.interceptRequest(webResourceRequest.getUrl().toString());
            // A null response means the package has no copy, so the request falls through to
            // default handling.
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }
}
