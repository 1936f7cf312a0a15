/*
 * Forwards a page's "refreshPlayerAuth" call to the rest of the app as an RxRefreshPlayerAuthEvent
 * on the default RxBus. The JSON body's "mid" and "tip" are read with optString, so missing keys
 * become empty strings. The event is posted with its flag set to true.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.rxbus.RxBus;
import com.tencent.qqsports.servicepojo.rxevents.RxRefreshPlayerAuthEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 刷新播放会话的js bridge
 * <br>
 * @see {@link RxRefreshPlayerAuthEvent}
 */

public class JSBridgeActionRefreshPlayerAuth extends JSBridgeAction {

    public static final String JS_REFRESH_PLAYER_AUTH = "refreshPlayerAuth";
    private static final String KEY_MID = "mid";
    private static final String KEY_TIP = "tip";


    public JSBridgeActionRefreshPlayerAuth(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_REFRESH_PLAYER_AUTH.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null && !TextUtils.isEmpty(message.paramStr)) {
            try {
                JSONObject jsonObject = new JSONObject(message.paramStr);
                String matchId = jsonObject.optString(KEY_MID);
                String tip = jsonObject.optString(KEY_TIP);
                // Subscribers to this event type on the default bus react to it; nothing is sent
                // back to the page.
                RxBus.getDefault().post(RxRefreshPlayerAuthEvent.newInstance(matchId, tip, true));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returns true for any non-empty body, even when it fails to parse and no event is
            // posted.
            return true;
        }
        return false;
    }
}
