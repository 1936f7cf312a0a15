/*
 * Handles "setFollowButton" by reading tagId and callbackName from the JSON params and forwarding
 * both to the bridge's action handler as ACTION_FOLLOW. The handler receives the callback name so
 * it can answer under that name rather than through onJsRespCallback.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeActionFollow extends JSBridgeAction {

    private static final String JS_FOLLOW = "setFollowButton";

    public JSBridgeActionFollow(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsbridgeMsg) {
        return jsbridgeMsg != null && JS_FOLLOW.equals(jsbridgeMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage jsbridgeMsg) {
        if (jsbridgeMsg != null&&!TextUtils.isEmpty(jsbridgeMsg.paramStr)) {
            try {
                JSONObject follow = new JSONObject(jsbridgeMsg.paramStr);
                String tagId = follow.optString("tagId");
                String callBack = follow.optString("callbackName");
                // tagId is required; callbackName may be missing and is then forwarded as "".
                if (!TextUtils.isEmpty(tagId)) {
                    onJSBridgeAction(JSBridgeActionDef.ACTION_FOLLOW, tagId, callBack);
                    return true;
                }
            }catch (JSONException e){
                // Parse errors are printed and fall through to false, the same result as a missing
                // tagId.
                e.printStackTrace();
            }

        }
        return false;
    }
}
