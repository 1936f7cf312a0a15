/*
 * Serves two bridge methods. "setTitle" forwards the "title" string as ACTION_SET_TITLE.
 * "setTitleBarBg" turns "colorByARGB" into a color int and forwards it with a light-color flag as
 * ACTION_SET_TITLE_BAR_BG. isMatch accepts both names, and doAction branches on the same name
 * again after parsing the params.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeActionSetTitle extends JSBridgeAction {
    private static final String JS_SET_TITLE = "setTitle";
    private static final String JS_SET_TITLE_BG = "setTitleBarBg";

    private static final String TITLE_KEY = "title";

    public JSBridgeActionSetTitle(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        if (message != null) {
            String methodName = message.getMethodName();
            return JS_SET_TITLE.equals(methodName) || JS_SET_TITLE_BG.equals(methodName);
        }
        return false;
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null) {
            if (TextUtils.isEmpty(message.paramStr)) {
                return false;
            }
            try {
                JSONObject jsonObject = new JSONObject(message.paramStr);
                String methodName = message.getMethodName();
                if (JS_SET_TITLE_BG.equals(methodName)) {
                    String colorStr = jsonObject.optString("colorByARGB");
                    // Only the text "1" counts as light; a JSON number 1 passes too because
                    // optString renders it as "1", while true or "true" does not.
                    boolean lightColor = TextUtils.equals("1", jsonObject.optString("isLightColor"));
                    if (!TextUtils.isEmpty(colorStr)) {
                        // A 0x or 0X prefix becomes # so Color.parseColor accepts it, e.g.
                        // "0x80FF0000" becomes "#80FF0000"; replace swaps every occurrence, not
                        // only the prefix, and a color with any other prefix sends nothing.
                        if (colorStr.startsWith("0x")) {
                            colorStr = colorStr.replace("0x", "#");
                            onJSBridgeAction(JSBridgeActionDef.ACTION_SET_TITLE_BAR_BG, Color.parseColor(colorStr), lightColor);
                        } else if (colorStr.startsWith("0X")) {
                            colorStr = colorStr.replace("0X", "#");
                            onJSBridgeAction(JSBridgeActionDef.ACTION_SET_TITLE_BAR_BG, Color.parseColor(colorStr), lightColor);
                        } else if (colorStr.startsWith("#")) {
                            onJSBridgeAction(JSBridgeActionDef.ACTION_SET_TITLE_BAR_BG, Color.parseColor(colorStr), lightColor);
                        }
                    }
                } else if (JS_SET_TITLE.equals(methodName)) {
                    // A missing title gives an empty string, which is still sent as ACTION_SET_TITLE.
                    onJSBridgeAction(JSBridgeActionDef.ACTION_SET_TITLE, jsonObject.optString(TITLE_KEY));
                }
                // Returns true whenever the JSON parsed and any color given was well formed, even if no color was sent.
                return true;
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
