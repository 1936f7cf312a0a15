/*
 * Reads "colorByARGB" from the JSON params and normalizes it to a #-prefixed string. It then turns
 * the string into a color int before sending it to the bridge. Conversion goes through ColorUtils
 * with the transparent resource color as fallback, so a missing or unusable value still leads to a
 * send.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.ColorUtils;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.webview.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles "setWebviewBg" by sending the parsed color as ACTION_SET_WEBVIEW_BG.
 */
public class JSBridgeActionSetWebViewBg extends JSBridgeAction {
    private static final String TAG = JSBridgeActionSetWebViewBg.class.getSimpleName();

    private static final String JS_SET_WEB_VIEW_BACKGROUND = "setWebviewBg";
    private static final String PARAMETER_KEY_BG_COLOR = "colorByARGB";

    public JSBridgeActionSetWebViewBg(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        return message != null && JS_SET_WEB_VIEW_BACKGROUND.equals(message.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null && !TextUtils.isEmpty(message.paramStr)) {
            try {
                JSONObject jsonObject = new JSONObject(message.paramStr);
                String bgColorStr = jsonObject.optString(PARAMETER_KEY_BG_COLOR);
                // optString gives an empty string for a missing key, which parseColor routes to
                // the fallback.
                int color = parseColor(bgColorStr);
                onJSBridgeAction(JSBridgeActionDef.ACTION_SET_WEBVIEW_BG, color);
            } catch (JSONException e) {
                Loger.e(TAG, "exception: " + e);
            }
            // True for any non-empty params, even when JSON parsing failed and no action was sent.
            return true;
        }
        return false;
    }

    /**
     * Accepts 0x, 0X or # prefixes, e.g. "0XFF00FF00" becomes "#FF00FF00". Any other form, null or
     * empty input leaves finalColorStr empty, and it is handed to ColorUtils along with the
     * transparent resource color as the fallback argument.
     */
    public static int parseColor(String colorStr) {
        String finalColorStr = "";
        if (!TextUtils.isEmpty(colorStr)) {
            if (colorStr.startsWith("0x")) {
                finalColorStr = colorStr.replace("0x", "#");
            } else if (colorStr.startsWith("0X")) {
                finalColorStr = colorStr.replace("0X", "#");
            } else if (colorStr.startsWith("#")) {
                finalColorStr = colorStr;
            }
        }
        return ColorUtils.parseColor(finalColorStr, CApplication.getColorFromRes(R.color.transparent));
    }
}
