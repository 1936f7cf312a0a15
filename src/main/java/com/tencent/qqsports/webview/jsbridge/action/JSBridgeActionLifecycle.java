/*
 * Lets a page register JavaScript to run when the host activity resumes or pauses. An "onShow" or
 * "onHide" message carries a JSON object; its jscode field is parsed and stored in the matching
 * field. onResume and onPause later forward the stored code to the bridge's action handler as
 * lifecycle events. Each new registration replaces the earlier code for that event, and stored
 * code stays in place and is forwarded again on every later resume or pause.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.logger.Loger;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeActionLifecycle extends JSBridgeAction {
    private static final String TAG = "JSBridgeActionLifecycle";
    private static final String JS_ONSHOW = "onShow";
    private static final String JS_ONHIDE = "onHide";
    private static final String JSCODE = "jscode";
    /**
     * Code to send on resume; null until a page registers it.
     */
    private String mOnShowJsCode;
    private String mOnHideJsCode;

    public JSBridgeActionLifecycle(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsbridgeMsg) {
        return jsbridgeMsg != null && (JS_ONHIDE.equals(jsbridgeMsg.getMethodName()) || JS_ONSHOW.equals(jsbridgeMsg.getMethodName()));
    }

    @Override
    public boolean doAction(JSBridgeMessage jsbridgeMsg) {
        // Empty params are rejected before the method name is even checked.
        if (jsbridgeMsg == null || TextUtils.isEmpty(jsbridgeMsg.paramStr)) {
            return false;
        }
        try {
            String methodName = jsbridgeMsg.getMethodName();
            Loger.d(TAG, "doAction: methodName " + methodName);
            if (methodName.equals(JS_ONHIDE)) {
                // parseJsCode gives null on invalid JSON and "" when jscode is missing; storing
                // either clears the earlier registration, because onPause skips empty code.
                final String jsCode = parseJsCode(jsbridgeMsg.paramStr);
                onHideJsCode(jsCode);
            } else if (methodName.equals(JS_ONSHOW)) {
                final String jsCode = parseJsCode(jsbridgeMsg.paramStr);
                onShowJsCode(jsCode);
            } else {
                // Any other method name is reported as unhandled.
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any runtime exception is logged and the message is reported as unhandled.
            Loger.d(TAG, "doAction: e " + e);
        }
        return false;
    }

    private void onHideJsCode(final String jsCode) {
        mOnHideJsCode = jsCode;
    }

    private void onShowJsCode(final String jsCode) {
        mOnShowJsCode = jsCode;
    }

    /**
     * Returns null for empty input or JSON that fails to parse, and "" when the jscode field is
     * missing.
     */
    private String parseJsCode(String jsonStr) {
        String jsCode = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                jsCode = jsonObj.optString(JSCODE);
            }
        } catch (JSONException e) {
            Loger.d(TAG, "parseJsCode: e " + e);
        }
        return jsCode;
    }

    @Override
    public void onResume(Activity activity) {
        // The base class's resume handling runs before the page code is forwarded.
        super.onResume(activity);
        Loger.d(TAG, "onResume: mOnShowJsCode " + mOnShowJsCode);
        // With nothing registered, or a registration cleared by empty code, no event is sent.
        if (!TextUtils.isEmpty(mOnShowJsCode)) {
            onJSBridgeAction(JSBridgeActionDef.ACTION_LIFECYCLE_EVENT_RESUME, mOnShowJsCode);
        }
    }

    @Override
    public void onPause(Activity activity) {
        // The base class's pause handling runs before the page code is forwarded.
        super.onPause(activity);
        Loger.d(TAG, "onPause: mOnHideJsCode " + mOnHideJsCode);
        if (!TextUtils.isEmpty(mOnHideJsCode)) {
            onJSBridgeAction(JSBridgeActionDef.ACTION_LIFECYCLE_EVENT_PAUSE, mOnHideJsCode);
        }
    }
}
