/*
 * Handles the page's methodReady message. doAction only stores the message and converts its
 * parameters through the base class, so it reports true for every non-null message.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.content.Context;

import com.tencent.qqsports.webview.jsbridge.JSBridgeMessage;

/**
 *  methodReady
 */
public class JSBridgeActionMethodReady extends JSBridgeAction {
    private static final String JS_METHOD_READY = "methodReady";

    public JSBridgeActionMethodReady(Context context) {
        super(context);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_METHOD_READY.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        return super.doAction(message);
    }
}
