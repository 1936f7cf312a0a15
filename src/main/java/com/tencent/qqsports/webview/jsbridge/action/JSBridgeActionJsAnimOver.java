/*
 * Handles the page's animationOver message. It only records the message and converts its
 * parameters through the base class, so it returns true for any non-null message.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.content.Context;

import com.tencent.qqsports.webview.jsbridge.JSBridgeMessage;

/**
 *  动画完成结束回调
 */
public class JSBridgeActionJsAnimOver extends JSBridgeAction {
    private static final String JS_ANIMATION_OVER = "animationOver";
    public JSBridgeActionJsAnimOver(Context context) {
        super(context);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_ANIMATION_OVER.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        return super.doAction(message);
    }
}
