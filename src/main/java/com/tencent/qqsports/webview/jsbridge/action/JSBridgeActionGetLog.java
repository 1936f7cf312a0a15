/*
 * Answers "getLogInfo" by replying with AutoBossMgr's info string, passed through unchanged.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.boss.AutoBossMgr;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;

public class JSBridgeActionGetLog extends JSBridgeAction {

    private static final String JS_GET_LOG_INFO = "getLogInfo";

    public JSBridgeActionGetLog(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsbridgeMsg) {
        return jsbridgeMsg != null && JS_GET_LOG_INFO.equals(jsbridgeMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage jsbridgeMsg) {
        if (jsbridgeMsg != null) {
            onBossGetLog();
            return true;
        }
        return false;
    }

    private void onBossGetLog() {
        // The reply is sent at once from this call; no parameters are read.
        onJsRespCallback(AutoBossMgr.getAutoBossInfo());
    }
}
