/*
 * Answers the JS call isAppInstalled by looking up the packageName from paramStr through
 * PackageManagerUtil and replying "1" or "0" to the page's callback.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.PackageManagerUtil;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.logger.Loger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 应用安装状态查询
 */

public class JSBridgeActionAppInstalled extends JSBridgeAction {
    private static final String TAG = "JSBridgeActionAppInstalled";
    private static final String JS_METHOD_NAME = "isAppInstalled";

    public JSBridgeActionAppInstalled(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage != null) {
            return JS_METHOD_NAME.equals(jsBridgeMessage.getMethodName());
        }
        return false;
    }

    @Override
    public boolean doAction(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage != null) {
            if (TextUtils.isEmpty(jsBridgeMessage.paramStr)) {
                return false;
            }
            try {
                JSONObject jsonObj = new JSONObject(jsBridgeMessage.paramStr);
                // getString throws when packageName is missing, so such a message goes to the
                // catch below and gets no reply.
                String packageName = jsonObj.getString("packageName");
                boolean isInstall = PackageManagerUtil.isAppInstalled(packageName);
                // The string concatenation binds to the 0 branch only, so the reply is always the
                // string "1" or "0".
                onJsRespCallback(isInstall ? "1" : 0 + "");
                return true;
            } catch (JSONException e) {
                Loger.d(TAG, "doAction: e " + e);
            }
        }
        return false;
    }
}
