/*
 * Handles the web bridge call named showPropsPanel. It reads an optional tabIndex from the
 * message's JSON parameters and passes it to the consumer given at construction.
 */
package com.tencent.qqsports.player.module.prop;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.common.function.Consumer;
import com.tencent.qqsports.webview.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeAction;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeMatchPropAction extends JSBridgeAction {
    private static final String KEY_TAB_INDEX = "tabIndex";
    private Consumer<String> showPropPanelAction;

    @Override
    public boolean isMatch(JSBridgeMessage msg) {
        return msg != null && "showPropsPanel".equals(msg.getMethodName());
    }

    public JSBridgeMatchPropAction(Context context, Consumer<String> showPropPanelAction) {
        super(context);
        this.showPropPanelAction = showPropPanelAction;
    }

    @Override
    public boolean doAction(JSBridgeMessage msg) {
        super.doAction(msg);
        if (this.showPropPanelAction != null) {
            String tabIndex = null;
            // If paramStr is empty or its JSON is malformed, tabIndex stays null. If the JSON is
            // valid but has no tabIndex key, optString yields an empty string.
            if (!TextUtils.isEmpty(msg.paramStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.paramStr);
                    tabIndex = jsonObject.optString(KEY_TAB_INDEX);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.showPropPanelAction.accept(tabIndex);
        }
        // Reports the message as handled even when no consumer was supplied.
        return true;
    }
}
