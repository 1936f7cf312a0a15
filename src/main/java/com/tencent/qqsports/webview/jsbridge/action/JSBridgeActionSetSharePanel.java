/*
 * Handles "setSharePanel". It reads two integer lists from the params, "shareBtnList" and
 * "functionBtnList", and wraps them in a ShareBtnConfig. The config is then forwarded to the
 * bridge as ACTION_SET_SHARE_BTNS through the private onSetShareBtns helper.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.share.ShareHelper;
import com.tencent.qqsports.servicepojo.share.ShareBtnConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeActionSetSharePanel extends JSBridgeAction {
    private static final String TAG = JSBridgeActionSetSharePanel.class.getSimpleName();

    private static final String JS_SET_SHARE_PANEL = "setSharePanel";

    public JSBridgeActionSetSharePanel(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_SET_SHARE_PANEL.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null && !TextUtils.isEmpty(message.paramStr)) {
            try {
                JSONObject jsonObject = new JSONObject(message.paramStr);
                // optJSONArray yields null for a missing or non-array key; how a null array is
                // turned into a list is up to ShareHelper.parseJsonArray.
                List<Integer> shareBtnList = ShareHelper.parseJsonArray(jsonObject.optJSONArray("shareBtnList"));
                List<Integer> ablityBtnList = ShareHelper.parseJsonArray(jsonObject.optJSONArray("functionBtnList"));
                ShareBtnConfig shareBtnConfig = ShareBtnConfig.newInstance(shareBtnList, ablityBtnList);
                onSetShareBtns(shareBtnConfig);
            } catch (JSONException e) {
                Loger.e(TAG, "doAction exception: " + e);
            }
            // True once the params are non-empty, even if parsing threw and nothing was sent; only
            // a null message or empty params return false.
            return true;
        }
        return false;
    }

    private void onSetShareBtns(ShareBtnConfig shareBtnConfig) {
        onJSBridgeAction(JSBridgeActionDef.ACTION_SET_SHARE_BTNS, shareBtnConfig);
    }
}
