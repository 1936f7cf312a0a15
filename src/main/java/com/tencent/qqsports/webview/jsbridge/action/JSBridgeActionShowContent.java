/*
 * Handles "showWebContent" by forwarding ACTION_SHOW_WEB_CONTENT to the bridge with a null
 * payload, leaving paramStr unread.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;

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
            // Needs no params. The result is whatever onJSBridgeAction returns for ACTION_SHOW_WEB_CONTENT, not a
            // fixed true.
            return onJSBridgeAction(JSBridgeActionDef.ACTION_SHOW_WEB_CONTENT, null);
        }
        // Only a null message returns false without consulting the bridge.
        return false;
    }
}
