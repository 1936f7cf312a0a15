/*
 * Handles "showAnchorShare" by reading the "uid" field from the JSON params and sending it to the
 * bridge as ACTION_SHOW_ANCHOR_SHARE.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js Bridge 主播分享
 */

public class JSBridgeActionShowAnchorShare extends JSBridgeAction {
    public static final String UID_KEY = "uid";
    private static final String JS_SHOW_ANCHOR_SHARE = "showAnchorShare";

    public JSBridgeActionShowAnchorShare(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_SHOW_ANCHOR_SHARE.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null) {
            if (TextUtils.isEmpty(message.paramStr)) {
                return false;
            }
            try {
                JSONObject jsonObject = new JSONObject(message.paramStr);
                // A missing uid becomes the empty string and is still sent; a numeric uid such as
                // 123 is turned into "123" by optString.
                String uid = jsonObject.optString(UID_KEY);
                onJSBridgeAction(JSBridgeActionDef.ACTION_SHOW_ANCHOR_SHARE, uid);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on a null message or malformed JSON; empty params already returned false above.
        return false;
    }
}
