package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;

public class JSBridgeActionShowShareBtn extends JSBridgeAction {
    private static final String JS_SHOW_SHARE = "enableH5Share";

    public JSBridgeActionShowShareBtn(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_SHOW_SHARE.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null) {
            // Takes no params. Any non-null message sends 1018 and returns true.
            onJSBridgeAction(1018);
            return true;

        }
        return false;
    }

}
