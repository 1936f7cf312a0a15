/*
 * Closes the hosting page when a page calls "close". onQuitActivity first offers
 * ACTION_QUIT_ACTIVITY to the bridge's action handler. Only when the handler reports it did not
 * handle the action does it quit the attached activity itself.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;

import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.logger.Loger;

public class JSBridgeActionClose extends JSBridgeAction {
    public static final String TAG = "JSBridgeActionClose";
    private static final String JS_CLOSE = "close";

    public JSBridgeActionClose(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsbridgeMsg) {
        return jsbridgeMsg != null && JS_CLOSE.equals(jsbridgeMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage jsbridgeMsg) {
        return jsbridgeMsg != null && onQuitActivity();
    }

    private boolean onQuitActivity() {
        Loger.d(TAG, "onQuitActivity:");
        // A true result means the handler already dealt with the quit, so the fallback is skipped.
        if (!onJSBridgeAction(JSBridgeActionDef.ACTION_QUIT_ACTIVITY, null)) {
            Activity ac = getAttachedActivity();
            // Only a BaseActivity offers quitActivity; any other activity, or none, returns false,
            // so doAction reports the call as unhandled.
            if (ac instanceof BaseActivity) {
                ((BaseActivity) ac).quitActivity();
                return true;
            } else {
                return false;
            }
        }
        return true;
    }
}
