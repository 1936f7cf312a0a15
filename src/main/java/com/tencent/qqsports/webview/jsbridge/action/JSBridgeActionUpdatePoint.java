/*
 * Handles "updatePoints". Gson parses the params into a LevelMsg, which is handed to
 * HostAppModuleMgr. A points update is pushed only when onLevelMsg accepts the message. The nested
 * interface declares a callback that takes such a LevelMsg.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.servicepojo.level.LevelMsg;

/**
 * 用户积分信息bridgeAction
 */
public class JSBridgeActionUpdatePoint extends JSBridgeAction {
    private static final String JS_CLOSE = "updatePoints";
    public JSBridgeActionUpdatePoint(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_CLOSE.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null && !TextUtils.isEmpty(message.paramStr)) {
            LevelMsg tempLevelMsg =  GsonUtil.fromJson(message.paramStr, LevelMsg.class);
            // Whatever GsonUtil returns is passed on unchecked, and onGrowthSysUpdatesPoints runs
            // only when onLevelMsg returns true.
            if (HostAppModuleMgr.onLevelMsg(tempLevelMsg)) {
                HostAppModuleMgr.onGrowthSysUpdatesPoints(tempLevelMsg);
            }

            // True for any non-empty params, whether or not an update went out.
            return true;
        }
        return false;
    }


    public interface IGrowthSysUpdatesPointListener {

        /**
         * 用户成长积分信息更新时回调
         */
        void onGrowthSysUpdatesPoint(LevelMsg tempLevelMsg);
    }
}
