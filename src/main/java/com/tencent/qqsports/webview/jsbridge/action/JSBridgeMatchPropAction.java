/*
 * Forwards the page's "showPropsPanel" bridge call to a consumer supplied by the caller, passing
 * the "tabIndex" parameter as a string. It is built with a null bridge, so its only link to the
 * host is that consumer.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.common.function.Consumer;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 比赛道具相关业务js交互action类
 */
public class JSBridgeMatchPropAction extends JSBridgeAction {
    private static final String KEY_TAB_INDEX = "tabIndex";

    private final Consumer<String> showPropPanelAction;

    @Override
    public boolean isMatch(JSBridgeMessage interceptMsg) {
        return interceptMsg != null && "showPropsPanel".equals(interceptMsg.getMethodName());
    }

    public JSBridgeMatchPropAction(Consumer<String> showPropPanelAction) {
        super(null);
        this.showPropPanelAction = showPropPanelAction;
    }

    @Override
    public boolean doAction(JSBridgeMessage interceptMsg) {
        // doAction reports the message as handled even when no consumer was supplied.
        if (showPropPanelAction != null) {
            String tabId = null;
            // tabId stays null when there are no parameters or the JSON is malformed. optString
            // gives "" when the key is absent, and {"tabIndex":2} yields "2".
            if (!TextUtils.isEmpty(interceptMsg.paramStr)) {
                try {
                    JSONObject param = new JSONObject(interceptMsg.paramStr);
                    tabId = param.optString(KEY_TAB_INDEX);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            showPropPanelAction.accept(tabId);
        }
        return true;
    }
}
