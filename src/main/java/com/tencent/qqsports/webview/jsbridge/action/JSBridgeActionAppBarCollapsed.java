/*
 * Maps the JS call collapseAppBar to an RxAppBarCollapsedEvent on the default RxBus; parameters
 * are ignored.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.rxbus.RxBus;
import com.tencent.qqsports.servicepojo.rxevents.RxAppBarCollapsedEvent;

public class JSBridgeActionAppBarCollapsed extends JSBridgeAction {
    private static final String JS_COLLAPSE_APPBAR = "collapseAppBar";

    public JSBridgeActionAppBarCollapsed(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage != null) {
            return JS_COLLAPSE_APPBAR.equals(jsBridgeMessage.getMethodName());
        }
        return false;
    }

    @Override
    public boolean doAction(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage != null) {
            // Posting is the whole action. Nothing is sent back to the page, and the action never
            // returns an error once a message is present.
            RxBus.getDefault().post(new RxAppBarCollapsedEvent());
            return true;
        }
        return false;
    }
}
