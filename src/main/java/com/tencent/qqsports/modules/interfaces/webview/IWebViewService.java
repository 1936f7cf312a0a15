/*
 * Module contract for web view work: opening a URI in a web activity, optionally titled, sending a
 * URL to an external browser, clearing cookies and reporting a native callback's success.
 */
package com.tencent.qqsports.modules.interfaces.webview;

import android.content.Context;

import com.tencent.qqsports.annoation.Repeater;
import com.tencent.qqsports.modules.IModuleInterface;

@Repeater(repeaterName = "WebviewModuleMgr")
public interface IWebViewService extends IModuleInterface {
    String TAG = "IWebViewService";

    void startWebviewActivity(Context context, String uri);

    void startWebviewActivity(Context context, String uri, String title);

    void jumpToExternalBrowser(Context context, String url);

    void clearWebViewCookies();

    void notifyNativeCallbackSuccess(String param);
}
