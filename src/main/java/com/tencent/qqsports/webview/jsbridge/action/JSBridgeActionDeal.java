package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;

public class JSBridgeActionDeal extends JSBridgeAction {

    private static final String JS_DEAL_BTN = "bbsDeleteReply";

    public JSBridgeActionDeal(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsbridgeMsg) {
        return jsbridgeMsg != null && JS_DEAL_BTN.equals(jsbridgeMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage jsbridgeMsg) {
        if (jsbridgeMsg != null&&jsbridgeMsg.paramsMap!=null) {
            onJSBridgeAction(1022, jsbridgeMsg.paramsMap);
            return true;
        }
        return false;
    }
}
