/*
 * Handles "clearActionButton" by forwarding ACTION_CLEAR_BTN to the bridge's action handler,
 * without reading any parameters.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;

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
            // The handler's result is not checked, so any non-null message is reported as handled.
            onJSBridgeAction(JSBridgeActionDef.ACTION_CLEAR_BTN);
            return true;
        }
        return false;
    }
}
