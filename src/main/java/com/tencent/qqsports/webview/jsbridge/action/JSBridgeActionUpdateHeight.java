/*
 * Handles "setWebViewHeight" by reading an integer "height" from the JSON params and reporting it
 * to the bridge as ACTION_HEIGHT_UPDATE. Every non-null message produces one update and returns
 * true.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.logger.Loger;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeActionUpdateHeight extends JSBridgeAction {
    private static final String TAG = JSBridgeActionUpdateHeight.class.getSimpleName();

    private static final String JS_HEIGHT_UPDATE = "setWebViewHeight";
    private static final String KEY_HEIGHT = "height";

    public JSBridgeActionUpdateHeight(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_HEIGHT_UPDATE.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null) {
            // Defaults to 0, so empty params, malformed JSON, or a missing or non-numeric "height"
            // still send ACTION_HEIGHT_UPDATE with 0.
            int height = 0;

            if (!TextUtils.isEmpty(message.paramStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(message.paramStr);
                    // getInt, unlike optInt, throws on a missing key, leaving height at 0; a
                    // numeric string such as "320" is coerced to 320, and a double such as 320.7
                    // is truncated to 320.
                    height = jsonObject.getInt(KEY_HEIGHT);

                } catch (JSONException e) {
                    // Logged at debug level only; the bridge still receives a height.
                    Loger.d(TAG, "json parse failed");
                }
            }
            onJSBridgeAction(JSBridgeActionDef.ACTION_HEIGHT_UPDATE, height);
            return true;
        }
        return false;
    }
}
