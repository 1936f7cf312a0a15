/*
 * Registers itself with ModulesMgr as the IWebViewService in onCreate and unregisters in
 * onDestroy. Between those calls, each service method forwards directly to SportsWebviewActivity,
 * WebViewHelper or WebViewFragment.
 */
package com.tencent.qqsports.webview;

import android.content.Context;

import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.webview.IWebViewService;
import com.tencent.qqsports.webview.webfrags.WebViewFragment;

public class WebviewModuleService implements IWebViewService {

    @Override
    public void onCreate() {
        ModulesMgr.register(IWebViewService.class, this);
    }

    @Override
    public void startWebviewActivity(Context context, String url) {
        // The null title means no title extra is written. The other flags take the defaults of the
        // three-argument overload.
        SportsWebviewActivity.startActivity(context, url, null);
    }

    @Override
    public void startWebviewActivity(Context context, String url, String title) {
        SportsWebviewActivity.startActivity(context, url, title);
    }

    @Override
    public void jumpToExternalBrowser(Context context, String url) {
        WebViewHelper.jumpToExternalBrowser(context, url);
    }

    @Override
    public void clearWebViewCookies() {
        WebViewHelper.clearWebViewCookies();
    }

    @Override
    public void notifyNativeCallbackSuccess(String callbackName) {
        WebViewFragment.notifyNativeCallbackSuccess(callbackName);
    }

    @Override
    public void onDestroy() {
        // Unregistration is keyed by the interface class, matching the key used in onCreate.
        ModulesMgr.unregister(IWebViewService.class);
    }
}
