/*
 * Handles notifyAppReady. doAction parses the parameter string as a JSON object and reports
 * success only when that object has a non-empty "key" value. It sends no reply to the page; the
 * boolean result is the only outcome.
 */
package com.tencent.qqsports.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知业务APP就绪
 */

public class JSBridgeActionNotifyAppReady extends JSBridgeAction {
    private static final String JS_APP_READY = "notifyAppReady";

    public JSBridgeActionNotifyAppReady(final JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(final JSBridgeMessage message) {
        return message != null && JS_APP_READY.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(final JSBridgeMessage message) {
        if (message != null && !TextUtils.isEmpty(message.paramStr)) {
            try {
                final JSONObject paramJson = new JSONObject(message.paramStr);
                final String value = paramJson.optString("key");
                // optString gives an empty string for a missing key, so a missing key and an empty
                // value both return false. Malformed JSON is printed and also returns false.
                return !TextUtils.isEmpty(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
