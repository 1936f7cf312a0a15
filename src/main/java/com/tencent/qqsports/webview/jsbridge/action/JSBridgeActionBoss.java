/*
 * Forwards an H5 report to WDKBossStat as a custom event. The event id comes from eventId, and the
 * whole parsed JSON object, converted to properties, is sent with it.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5数据上报
 */
public class JSBridgeActionBoss extends JSBridgeAction {
    private static final String JS_BOSS = "nativeReport";

    public JSBridgeActionBoss(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage != null) {
            return JS_BOSS.equals(jsBridgeMessage.getMethodName());
        }
        return false;
    }

    @Override
    public boolean doAction(JSBridgeMessage jsBridgeMessage) {
        if (jsBridgeMessage == null || TextUtils.isEmpty(jsBridgeMessage.paramStr)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsBridgeMessage.paramStr);
            // A missing eventId becomes an empty string, and the event is still tracked with the
            // attached activity, which may be null.
            WDKBossStat.trackCustomEvent(getAttachedActivity(), jsonObject.optString("eventId"), true, WDKBossStat.convertJsonObjToPropertis(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON is the only parse failure that makes this return false; a parsed but
            // empty object still returns true.
            return false;
        }
        return true;
    }
}
