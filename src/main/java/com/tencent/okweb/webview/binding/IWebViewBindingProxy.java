package com.tencent.okweb.webview.binding;

import com.tencent.okweb.framework.binding.IBindingProxy;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.webview.BaseWebView;

/**
 * Host hooks for a WebView page: extra set-up of the view, and the pull-to-refresh layout.
 */
public interface IWebViewBindingProxy extends IBindingProxy {
    void initWebViewExtra(BaseWebView webView);

    IWebRefreshParent createRefreshLayout();
}
