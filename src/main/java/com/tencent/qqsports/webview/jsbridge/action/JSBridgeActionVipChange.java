/*
 * Handles "sendPLCode". A "code" of "0" shows a progress dialog and waits until PayModuleMgr
 * reports that VIP has taken effect. The page is then answered with "1" or "0" through
 * onJsRespCallback. Any other code, or malformed JSON, does nothing further but still returns true
 * for non-empty params.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qqsports.components.AbsActivity;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vip变更bridgeAction
 */
public class JSBridgeActionVipChange extends JSBridgeAction {
    private static final String JS_H5OPERATION = "sendPLCode";
    public JSBridgeActionVipChange(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_H5OPERATION.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null && !TextUtils.isEmpty(message.paramStr)) {
            try {
                JSONObject jsonObject = new JSONObject(message.paramStr);
                String code = jsonObject.optString("code");
                // Exact text match: "0", or a JSON number 0 that optString renders as "0", passes;
                // a missing code gives an empty string and fails.
                boolean success = TextUtils.equals("0", code);
                onJsVipChange(success);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    private void onJsVipChange(boolean waitForVip) {
        // Without a success code the page gets no response at all.
        if (waitForVip) {
            showActivityProgressDialog();
            PayModuleMgr.waitTillVipTakeEffect(success -> {
                // The dialog is dismissed before the response is sent, so it stays up for the
                // whole wait.
                dismissActivityProgressDialog();
                onJsRespCallback(success ? "1" : "0");
            });
        }
    }

    private void showActivityProgressDialog() {
        Activity activity = getAttachedActivity();
        // Only an AbsActivity shows the dialog; with other activities the wait runs without one.
        if (activity instanceof AbsActivity) {
            ((AbsActivity)activity).showProgressDialog();
        }
    }

    private void dismissActivityProgressDialog() {
        Activity activity = getAttachedActivity();
        if (activity instanceof AbsActivity) {
            ((AbsActivity)activity).dismissProgressDialog();
        }
    }
}
