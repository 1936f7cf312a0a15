/*
 * Maps the page's "enableH5Share" call onto the bridge action ACTION_SHOW_SHARE_BTN. It uses the
 * one-argument form of onJSBridgeAction, so no payload travels with the action.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;

public class JSBridgeActionShowShareBtn extends JSBridgeAction {
    /**
     * Pages call this name, which differs from the class name; matching is exact and
     * case-sensitive.
     */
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
            // Takes no params. Any non-null message sends ACTION_SHOW_SHARE_BTN and returns true.
            onJSBridgeAction(JSBridgeActionDef.ACTION_SHOW_SHARE_BTN);
            return true;

        }
        return false;
    }

}
