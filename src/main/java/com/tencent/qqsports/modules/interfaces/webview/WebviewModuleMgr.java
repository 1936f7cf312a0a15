/*
 * Static front for the IWebViewService module: each call looks the service up through ModulesMgr
 * and forwards its arguments unchanged. When no service is registered the call is skipped
 * silently, so callers get no sign that a page was not opened or cookies were not cleared.
 */
package com.tencent.qqsports.modules.interfaces.webview;

import android.content.Context;

import com.tencent.qqsports.modules.ModulesMgr;

public final class WebviewModuleMgr {
    public static void startWebviewActivity(Context context, String uri) {
        IWebViewService service = ModulesMgr.get(IWebViewService.class);
        if (null != service) {
            service.startWebviewActivity(context, uri);
        }
    }

    /**
     * Same as the two-argument form, but the title is also handed to the service.
     */
    public static void startWebviewActivity(Context context, String uri, String title) {
        IWebViewService service = ModulesMgr.get(IWebViewService.class);
        if (null != service) {
            service.startWebviewActivity(context, uri, title);
        }
    }

    public static void jumpToExternalBrowser(Context context, String url) {
        IWebViewService service = ModulesMgr.get(IWebViewService.class);
        if (null != service) {
            service.jumpToExternalBrowser(context, url);
        }
    }

    /**
     * 清除webview的cookies
     */
    public static void clearWebViewCookies() {
        IWebViewService service = ModulesMgr.get(IWebViewService.class);
        if (null != service) {
            service.clearWebViewCookies();
        }
    }

    /**
     * 执行成功后，调用该接口
     */
    public static void notifyNativeCallbackSuccess(String param) {
        IWebViewService service = ModulesMgr.get(IWebViewService.class);
        if (null != service) {
            service.notifyNativeCallbackSuccess(param);
        }
    }
}
