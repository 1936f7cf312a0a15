/*
 * Triggers the host app's level-up handling when a page calls "showLevelUpShare", and reports the
 * call as handled.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;

public class JSBridgeActionLevelupShare extends JSBridgeAction {
    private static final String METHOD_NAME = "showLevelUpShare";

    public JSBridgeActionLevelupShare(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsbridgeMsg) {
        return jsbridgeMsg != null && METHOD_NAME.equals(jsbridgeMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage jsbridgeMsg) {
        // No parameter is read and no reply is sent to the page.
        HostAppModuleMgr.onLevelUpgrade();
        return true;
    }
}
