/*
 * Owns one BaseWebView together with its WebJsSender and the container that shows it, and moves
 * the view through binding, attaching, configuring and teardown. bindWebParent chooses the
 * container, optionally wrapping it in a refresh layout from the proxy, and bindWebInstance takes
 * the view from a WebViewStrategy. addWebView then places the view in the container, creating one
 * from the WebViewManager pool if none was bound. Once addWebView succeeds, the attached flag
 * blocks further bindWebInstance calls. release destroys the view, while destroyWithoutWeb empties
 * and detaches it but leaves it alive.
 */
package com.tencent.okweb.webview.adapter;

import android.content.MutableContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.binding.IBindingProxy;
import com.tencent.okweb.framework.calljs.IJsSender;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.WebUiController;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.loadstrategy.IStrategy;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.OkWebNetUtil;
import com.tencent.okweb.utils.OkWebUtil;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.okweb.webview.binding.DefaultWebViewHelper;
import com.tencent.okweb.webview.binding.IWebViewBindingProxy;
import com.tencent.okweb.webview.js.WebJsSender;
import com.tencent.okweb.webview.manager.WebViewManager;
import com.tencent.okweb.webview.strategy.WebViewStrategy;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

class WebViewBinding implements IBinding {
    private final static String TAG = "WebClient|WebViewBinding";
    /**
     * Set only by addWebView after the view is placed; while true, bindWebInstance ignores new
     * strategies.
     */
    private boolean attached = false;
    private BaseWebView webView;
    private WebJsSender jsSender;
    private ViewGroup container;
    private IWebRefreshParent.RefreshListener refreshListener;
    private IWebViewBindingProxy proxy;
    private IJsModuleProvider jsModuleProvider;
    /**
     * Remembered so that a view created later in addWebView also gets the transparent background.
     */
    private boolean hasSplashPage;

    WebViewBinding(){
        // proxy is always null at this point, so every new binding starts with
        // DefaultWebViewHelper until bindProxy replaces it.
        if(proxy == null){
            proxy = new DefaultWebViewHelper();
        }
    }

    @Override
    public IJsSender getJsSender() {
        return jsSender;
    }

    @Override
    public void bindWebParent(ViewGroup viewGroup, boolean enableRefresh) {
        container = viewGroup;
        // With refresh enabled, the given group is emptied and the refresh layout becomes the
        // container. If the proxy's layout is not a View, the container stays the emptied group.
        if (enableRefresh) {
            viewGroup.removeAllViews();
            IWebRefreshParent parent = proxy.createRefreshLayout();
            if (parent instanceof View) {
                parent.setInterceptHorizonScroll(true);
                container.addView((View) parent);
                container = (ViewGroup) parent;
            }
        }
    }

    /**
     * @param webStrategy  web strategy, we can get a webview instance from it.
     * @param hasSplashPage is transparent
     */
    @Override
    public void bindWebInstance(IStrategy webStrategy, boolean hasSplashPage) {
        // Returns without any change for a strategy of another type, once a view is attached, or
        // when the same view instance is bound again.
        if (!(webStrategy instanceof WebViewStrategy)) {
            OkWebLog.e(TAG, "bindWebInstance: has attach WebView, return");
            return;
        }
        if(attached){
            OkWebLog.i(TAG, "bindWebInstance: has attach WebView, return");
            return;
        }

        BaseWebView newWebView = ((WebViewStrategy) webStrategy).getWebView();
        if(newWebView != null) {
            if (this.webView == newWebView) {
                OkWebLog.i(TAG, "bindWebInstance: has bind WebView, return");
                return;
            }
        }

        // Swapping to a different view destroys the old one first, so two views never share this
        // binding.
        if(this.webView != null){
            // release also clears the proxy and the container, so both are kept and restored
            // across a swap.
            IWebViewBindingProxy keptProxy = proxy;
            ViewGroup keptContainer = container;
            release();
            proxy = keptProxy;
            container = keptContainer;
        }
        attached = false;
        // newWebView may be null. addWebView then creates a view from the pool, makes the sender
        // again for it and makes it transparent when there is a splash page.
        webView = newWebView;
        this.hasSplashPage = hasSplashPage;

        jsSender = new WebJsSender(webView);

        //添加透明度设置
        if (webView != null && hasSplashPage) {
            // 0x00000000 is an ARGB colour with zero alpha, so whatever lies beneath the view
            // shows through.
            webView.setBackgroundColor(0x00000000);
        }
    }

    /**
     * bind web instance proxy to replace the default web view proxy implementation.
     *
     * @param proxy replaces the current proxy, but if the param is not an
     *              IWebViewBindingProxy, this method will be invalid.
     */
    @Override
    public void bindProxy(IBindingProxy proxy) {
        // Anything that is not an IWebViewBindingProxy is ignored. The proxy is read by
        // bindWebParent and setting, so it must be bound before those calls to affect them.
        if (proxy instanceof IWebViewBindingProxy) {
            if(this.proxy != proxy){
                this.proxy = (IWebViewBindingProxy)proxy;
            }
        }
    }

    @Override
    public void setting(WebUiController uiController) {
        // Needs a bound view; calling it before bindWebInstance or addWebView supplies one does
        // nothing.
        if (webView == null || uiController == null) {
            OkWebLog.w(TAG, "setting: return");
            return;
        }

        WebConfig config = uiController.getConfig();
        //硬件加速控制
        IX5WebViewExtension x5WebViewExtension = webView.getX5WebViewExtension();
        // The layer type is managed only when the view has no X5 extension. It gets a hardware
        // layer when the config asks for one, and a software layer when it does not or there is no
        // config. setLayerType runs only when the type would change.
        if (x5WebViewExtension == null) {
            if (config != null && config.getNeedHardwareAcceleration()) {
                if (webView.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            } else {
                if (webView.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        }

        //快返阻止，无配置时默认阻止
        webView.setForbidGoBack(config == null || config.getForbidGoBack());

        webView.addIReceivedErrorListener(uiController.getReceiveErrorListener());
        webView.addOnPageLoadingListener(uiController.getLoadingPageListener());

        webView.addChromeClientListener(uiController.getChromeClientListener());

        if (proxy != null) {
            proxy.initWebViewExtra(webView);
        }
    }

    void pause() {
        if (webView == null) {
            return;
        }
        webView.onPause();
    }

    void resume() {
        if (webView == null) {
            return;
        }
        webView.onResume();
    }

    void release() {
        // The sender is destroyed before the view it talks to. release also drops the proxy, so a
        // later bindWebParent or setting sees no proxy unless one is bound again.
        if (jsSender != null) {
            jsSender.destroy();
        }
        jsSender = null;

        // 停止刷新
        if(container instanceof IWebRefreshParent) {
            ((IWebRefreshParent) container).stopRefresh();
        }
        // A pending refresh listener is dropped so it is not applied to a later view.
        refreshListener = null;

        OkWebUtil.destroyWebView(webView);
        attached = false;
        webView = null;
        proxy = null;
        container = null;
    }

    /**
     * 清空webView的内容与历史并将其移除，但不销毁webView
     */
    void destroyWithoutWeb(){
        if (jsSender != null) {
            jsSender.destroy();
        }
        jsSender = null;

        // 停止刷新
        if(container instanceof IWebRefreshParent) {
            ((IWebRefreshParent) container).stopRefresh();
        }
        refreshListener = null;

        // Steps back through all history, loads about:blank, detaches the chrome client and clears
        // history, so the surviving view keeps nothing from this page. Unlike release, proxy and
        // jsModuleProvider are kept.
        if(webView != null){
            webView.stopLoading();
            webView.clearCache(false);
            while(webView.canGoBack()){
                webView.goBack();
            }
            webView.loadUrl("about:blank");
            webView.setWebChromeClient(null);
            webView.clearHistory();
        }
        OkWebUtil.removeWebView(webView);
        attached = false;
        webView = null;
        container = null;
    }

    boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    void addWebView() {
        // bindWebParent must run first; without a container nothing is created or attached.
        if (container == null) {
            OkWebLog.i(TAG, "addWebView: web container is null");
            return;
        }

        if (webView == null) {
            OkWebLog.i(TAG, "addWebView: WebView is null, create it");
            webView = ((WebViewManager) OkWebManager.getInstance().getWebInstanceManager("WebView")).getWebViewPool().createWebView();
            // The sender, the JS module provider and the transparency bound before had no view to
            // reach.
            jsSender = new WebJsSender(webView);
            setJsModuleProvider(jsModuleProvider);
            if (hasSplashPage) {
                webView.setBackgroundColor(0x00000000);
            }
        }
        // An Android view can have only one parent, so the view is taken out of any previous
        // parent before it is added here.
        OkWebUtil.removeWebView(webView);

        // A pooled view may have been created with another context; pointing its
        // MutableContextWrapper at the container's context ties it to the current screen.
        if (webView != null && webView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(container.getContext());
        }

        if (webView != null) {
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // In a refresh container, pull-to-refresh stays off unless a listener was registered
            // through setRefreshListener, and that listener serves this attach only.
            if(container instanceof IWebRefreshParent) {
                ((IWebRefreshParent) container).setEnableRefresh(false);

                ((IWebRefreshParent) container).addContentView(webView);

                if(refreshListener != null){
                    ((IWebRefreshParent) container).setEnableRefresh(true);
                    ((IWebRefreshParent) container).setRefreshListener(refreshListener);
                }
            }else{
                container.addView(webView);
            }
            refreshListener = null;

            // From here on, bindWebInstance refuses new views until release or destroyWithoutWeb
            // resets the flag.
            attached = true;
        }
    }

    BaseWebView getWebView(){
        return webView;
    }

    View getRefreshParent(){
        if (webView == null) {
            return null;
        }
        // Returns the direct parent only when it is the refresh layout, which the adapter's
        // closePullRefresh relies on for its cast.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent instanceof IWebRefreshParent) {
            return parent;
        } else {
            return null;
        }
    }

    void setJsModuleProvider(IJsModuleProvider jsModuleProvider) {
        // Kept for a view that addWebView creates later.
        this.jsModuleProvider = jsModuleProvider;
        if (webView != null) {
            webView.setJsModuleProvider(jsModuleProvider);
        }
    }

    void reload(String url) {
        // Does nothing without network access or without a bound view.
        if (OkWebNetUtil.isNetworkAvailable(OkWebManager.getInstance().getApplication().getApplicationContext())) {
            if (webView != null) {
                // 指定url时加载该url
                if (url != null) {
                    webView.offlineLoadUrl(url);
                    // 未指定url时直接刷新
                } else {
                    webView.reload();
                }
            }
        }
    }

    void setRefreshListener(IWebRefreshParent.RefreshListener listener) {
        refreshListener = listener;
    }

    boolean isWebViewAttached(){
        // Checks the view's parent rather than the attached flag, so it is true for any parent,
        // including one outside this binding's container.
        return webView != null && webView.getParent() != null;
    }



}
