/*
 * Answers "getCurrentPageInfo" by replying with the jump parameters of the topmost activity,
 * serialized as JSON with Gson.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;

public class JSBridgeActionGetCurPageInfo extends JSBridgeAction {
    private static final String JS_GET_CURRENT_PAGE_INFO = "getCurrentPageInfo";

    public JSBridgeActionGetCurPageInfo(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsbridgeMsg) {
        return jsbridgeMsg != null && JS_GET_CURRENT_PAGE_INFO.equals(jsbridgeMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage jsbridgeMsg) {
        // Non-empty params are required even though their content is not read.
        if (jsbridgeMsg == null || TextUtils.isEmpty(jsbridgeMsg.paramStr)) {
            return false;
        }
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        // The activity comes from the global ActivityManager rather than from the page hosting the
        // bridge, so the reply describes whatever activity is on top; when that is not a
        // BaseActivity, null is serialized.
        String jsonStr = GsonUtil.toJson(topActivity instanceof BaseActivity ? ((BaseActivity) topActivity).getAppJumpParam() : null);
        onJsRespCallback(jsonStr);
        return true;
    }
}
