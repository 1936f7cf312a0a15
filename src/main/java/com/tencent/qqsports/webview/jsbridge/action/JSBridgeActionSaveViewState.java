/*
 * Maps a page's "setNeedSaveStateInfo" call to the host action ACTION_SAVE_VIEW_STATE_INFO without
 * reading any parameters.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;

/**
 * Description: 保存View的UI状态
 * <p>
 * <p>
 */
public class JSBridgeActionSaveViewState extends JSBridgeAction {
    private static final String SAVE_VIEW_SATE_INFO = "setNeedSaveStateInfo";

    public JSBridgeActionSaveViewState(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        String cmdName = message == null ? null : message.getMethodName();
        return message != null && SAVE_VIEW_SATE_INFO.equals(cmdName);
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null) {
            // No data is sent with the action, and the body is never read, so even an empty body
            // returns true.
            onJSBridgeAction(JSBridgeActionDef.ACTION_SAVE_VIEW_STATE_INFO, null);
            return true;
        }
        return false;
    }
}
