/*
 * Turns the JS call disableGestureOnce into a one-off request to suppress the outer gesture. It
 * notifies the host through the action callback and posts an RxDisableGestureOnceEvent on the
 * default RxBus. Any parameters in the message are ignored.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.rxbus.RxBus;
import com.tencent.qqsports.servicepojo.rxevents.RxDisableGestureOnceEvent;

public class JSActionDisableOuterGestureOnce extends JSBridgeAction {
    public static final String TAG = "JSActionDisableOuterGestureOnce";
    private static final String JS_METHOD_NAME = "disableGestureOnce";

    public JSActionDisableOuterGestureOnce(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsBridgeMessage) {
        // Only the method name decides the match, so a null message or any other name is not
        // claimed by this action.
        return jsBridgeMessage != null && JS_METHOD_NAME.equals(jsBridgeMessage.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage != null) {
            // The host is told first with ACTION_DISABLE_OUTER_GESTURE, and then the bus event is posted.
            onJSBridgeAction(JSBridgeActionDef.ACTION_DISABLE_OUTER_GESTURE, null);
            RxBus.getDefault().post(new RxDisableGestureOnceEvent());
            return true;
        }
        // A null message is reported as unhandled, and no host callback or bus event is sent.
        return false;
    }
}
