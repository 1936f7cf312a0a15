/*
 * Answers "getCookie" by replying to the page with the login module's cookie string.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;

public class JSBridgeActionGetCookie extends JSBridgeAction {
    private static final String TAG = "JSBridgeActionGetCookie";

    private static final String JS_GET_COOKIE = "getCookie";

    public JSBridgeActionGetCookie(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsbridgeMsg) {
        return jsbridgeMsg != null && JS_GET_COOKIE.equals(jsbridgeMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage jsbridgeMsg) {
        if (jsbridgeMsg != null) {
            String cookieStr = LoginModuleMgr.getCookie();
            // Only whether the cookie is empty is logged, never its value.
            Loger.d(TAG, "doAction: cookieStr empty " + TextUtils.isEmpty(cookieStr));
            // A null or empty cookie is sent as "", so the page always receives a string.
            onJsRespCallback(TextUtils.isEmpty(cookieStr) ? "" : cookieStr);
            return true;
        }
        return false;
    }
}
