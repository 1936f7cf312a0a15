package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;

public class JSBridgeActionClearBtn extends JSBridgeAction {

    private static final String JS_CLEAR_BTN = "clearActionButton";

    public JSBridgeActionClearBtn(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsbridgeMsg) {
        return jsbridgeMsg != null && JS_CLEAR_BTN.equals(jsbridgeMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage jsbridgeMsg) {
        if (jsbridgeMsg != null) {
            onJSBridgeAction(1016);
            return true;
        }
        return false;
    }
}
