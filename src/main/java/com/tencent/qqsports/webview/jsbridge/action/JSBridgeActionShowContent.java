package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;

public class JSBridgeActionShowContent extends JSBridgeAction {

    private static final String JS_SHOW_CONTENT = "showWebContent";

    public JSBridgeActionShowContent(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_SHOW_CONTENT.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null) {
            // Needs no params. The result is whatever onJSBridgeAction returns for 1007, not a
            // fixed true.
            return onJSBridgeAction(1007, null);
        }
        return false;
    }
}
