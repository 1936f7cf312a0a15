/*
 * Handles the bridge's "setLog" call. The JSON params are parsed and turned into a Properties set
 * by WDKBossStat. The result is then either tracked as a custom event named by the "eventName"
 * field or passed back to the bridge as WEB_AUTO_BOSS. isMatch gates doAction on the method name,
 * and doAction acts only when an activity is attached.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeActionSetLog extends JSBridgeAction {
    private static final String JS_SET_LOG = "setLog";
    private static final String EVENT_NAME = "eventName";

    public JSBridgeActionSetLog(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_SET_LOG.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        // Empty params, malformed JSON or no attached activity all end in false; only a completed
        // dispatch returns true.
        if (message != null && !TextUtils.isEmpty(message.paramStr)) {
            String methodName = message.getMethodName();
            try {
                JSONObject jsonObject = new JSONObject(message.paramStr);
                Activity context = getAttachedActivity();
                if (methodName != null && context != null) {
                    if (methodName.equals(JS_SET_LOG)) {
                        // The whole parsed object, eventName included, is handed to the converter,
                        // not just the remaining fields.
                        onBossSetLog(context, jsonObject.optString(EVENT_NAME), WDKBossStat.convertJsonObjToPropertis(jsonObject));
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * An empty eventName is not tracked; the properties go to the bridge as WEB_AUTO_BOSS instead.
     */
    private void onBossSetLog(Context context, String eventName, Properties info) {
        if (!TextUtils.isEmpty(eventName)) {
            WDKBossStat.trackCustomEvent(context, eventName, false, info);
        } else {
            onJSBridgeAction(JSBridgeActionDef.WEB_AUTO_BOSS, info);
        }
    }
}
