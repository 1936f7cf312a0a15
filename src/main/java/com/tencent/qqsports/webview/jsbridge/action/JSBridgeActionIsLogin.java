/*
 * Answers "isLogin" by replying "1" when the user is logged in and "0" otherwise.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;

public class JSBridgeActionIsLogin extends JSBridgeAction {
    private static final String TAG = "JSBridgeActionIsLogin";

    private static final String JS_IS_LOGIN = "isLogin";

    public JSBridgeActionIsLogin(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsbridgeMsg) {
        return jsbridgeMsg != null && JS_IS_LOGIN.equals(jsbridgeMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage jsbridgeMsg) {
        if (jsbridgeMsg != null) {
            Loger.d(TAG, "doAction: ");
            // The page receives string flags, not JSON booleans.
            onJsRespCallback(LoginModuleMgr.isLogined() ? "1" : "0");
            return true;
        }
        return false;
    }
}
