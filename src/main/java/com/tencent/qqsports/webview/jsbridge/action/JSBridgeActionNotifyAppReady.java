/*
 * Handles the page's notifyAppReady message and succeeds only when its raw parameter string is a
 * JSON object with a non-empty "key" value.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.webview.jsbridge.JSBridgeMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5通知app页面已Ready
 */
public class JSBridgeActionNotifyAppReady extends JSBridgeAction {
    private static final String JS_APP_READY = "notifyAppReady";

    public JSBridgeActionNotifyAppReady(Context context) {
        super(context);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_APP_READY.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null) {
            super.doAction(message);
            // Reads the raw paramStr, not the converted parameters. For example, {"key":"a1"}
            // returns true. {}, an empty string or malformed JSON returns false, and malformed
            // JSON also prints the parse error.
            String paramStr = message.paramStr;
            if (!TextUtils.isEmpty(paramStr)) {
                try {
                    JSONObject jsonObj = new JSONObject(paramStr);
                    String interactionId = jsonObj.optString("key");
                    if (!TextUtils.isEmpty(interactionId)) {
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
