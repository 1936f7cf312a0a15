/*
 * Handles "bbsDeleteReply" by passing the message's parameter map unchanged to the bridge's action
 * handler as ACTION_DEAL.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;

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
        // A message without a parsed params map returns false and nothing is forwarded.
        if (jsbridgeMsg != null&&jsbridgeMsg.paramsMap!=null) {
            onJSBridgeAction(JSBridgeActionDef.ACTION_DEAL, jsbridgeMsg.paramsMap);
            return true;
        }
        return false;
    }
}
