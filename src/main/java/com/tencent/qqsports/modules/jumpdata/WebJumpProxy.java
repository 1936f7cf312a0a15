package com.tencent.qqsports.modules.jumpdata;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.modules.interfaces.webview.WebviewModuleMgr;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

/**
 * The jump proxy of this app's own pages: an in-app H5 jump (type 1) opens its url in the web
 * module's page. LibModuleConfig registers it with JumpProxyManager.
 */
public class WebJumpProxy extends JumpProxy {
    @Override
    protected boolean onJumpGetPageClass(Context context, Class<?> typeClass, AppJumpParam appJumpParam) {
        if (appJumpParam.type == JumpDataConstants.WEB_BROWSER_INNER_TYPE && !TextUtils.isEmpty(appJumpParam.getUrl())) {
            WebviewModuleMgr.startWebviewActivity(context, appJumpParam.getUrl(), appJumpParam.getParamTitle());
            return true;
        }
        return false;
    }
}
