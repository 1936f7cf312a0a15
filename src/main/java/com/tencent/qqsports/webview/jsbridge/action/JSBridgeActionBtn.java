/*
 * Lets a page set a native action button. doAction reads buttonText and jumpData from paramStr,
 * turning jumpData into an AppJumpParam through GsonUtil. It passes both values, with the
 * message's callback name, to the host via ACTION_SET_BTN. Any message that is present with a
 * non-empty paramStr counts as handled.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeActionBtn extends JSBridgeAction {
    private static final String JS_ACTION_BTN = "setActionButton";

    public JSBridgeActionBtn(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage != null) {
            return JS_ACTION_BTN.equals(jsBridgeMessage.getMethodName());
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
                JSONObject jsonObject = new JSONObject(jsBridgeMessage.paramStr);
                final String buttonText = jsonObject.optString("buttonText");
                AppJumpParam jumpData = null;
                if (jsonObject.has("jumpData")) {
                    // jumpData is read as a string and parsed by Gson; when the key is absent,
                    // jumpData stays null and the request is dropped below.
                    jumpData = GsonUtil.fromJson(jsonObject.optString("jumpData"), AppJumpParam.class);
                }
                // The host is called with ACTION_SET_BTN only when both a non-empty buttonText and
                // parsable jumpData are present. Otherwise the request is dropped.
                if (!TextUtils.isEmpty(buttonText) && jumpData != null) {
                    final String callbackName = jsBridgeMessage.getCallbackName();
                    onJSBridgeAction(JSBridgeActionDef.ACTION_SET_BTN, buttonText, jumpData, callbackName);
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A JSONException lands here, so a malformed paramStr is still reported as handled.
            // Only a null message or an empty paramStr returns false.
            return true;
        }
        return false;
    }
}
