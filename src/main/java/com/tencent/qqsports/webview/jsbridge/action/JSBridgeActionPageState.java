/*
 * Claims the "onSaveLayoutState" and "onRestoreLayoutState" bridge calls and dispatches each one
 * to its own handler. doAction reports a call as handled only when the body is non-empty and the
 * command is one of the two. Any exception thrown while dispatching is logged at debug level, and
 * the call then returns false.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.logger.Loger;

/**
 * Description: 页面状态的保存于恢复
 * <p/>
 */
public class JSBridgeActionPageState extends JSBridgeAction {
    private static final String TAG = "JSBridgeActionLifecycle";
    private static final String SAVE_LAYOUT_STATE = "onSaveLayoutState";
    private static final String RESTORE_LAYOUT_STATE = "onRestoreLayoutState";

    public JSBridgeActionPageState(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && (SAVE_LAYOUT_STATE.equals(message.getMethodName()) || RESTORE_LAYOUT_STATE.equals(message.getMethodName()));
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        // A matched command with an empty body still returns false, so both calls need some
        // parameter text.
        if (message == null || TextUtils.isEmpty(message.paramStr)) {
            return false;
        }
        boolean isHandled = false;
        try {
            String cmd = message.getMethodName();
            // The two names are checked separately so each command reaches only its own handler;
            // isHandled stays false if dispatch throws.
            if (cmd.equals(RESTORE_LAYOUT_STATE)) {
                onRestoreLayoutSate();
                isHandled = true;
            } else if (cmd.equals(SAVE_LAYOUT_STATE)) {
                onSaveLayoutSate();
                isHandled = true;
            }
        } catch (Exception e) {
            Loger.d(TAG, "doAction: e " + e);
        }
        return isHandled;
    }

    private void onRestoreLayoutSate() {
    }

    private void onSaveLayoutSate() {
    }
}
