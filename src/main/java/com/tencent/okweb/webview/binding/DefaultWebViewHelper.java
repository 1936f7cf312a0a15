package com.tencent.okweb.webview.binding;

import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.webview.BaseWebView;

/**
 * Hooks used until the host binds its own: the view keeps the creator's settings and the page
 * has no pull-to-refresh layout.
 */
public class DefaultWebViewHelper implements IWebViewBindingProxy {
    @Override
    public void initWebViewExtra(BaseWebView webView) {
    }

    @Override
    public IWebRefreshParent createRefreshLayout() {
        return null;
    }
}
