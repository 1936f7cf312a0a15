/*
 * Lets a web page write into the native log. A "setNativeLog" call carries a JSON body whose
 * "logKey", "message" and "logLevel" fields become the tag, the text and the level of a Loger
 * call. Levels 1 to 4 map to debug, info, warning and error. Any other level is still accepted,
 * but nothing is logged.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.logger.Loger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: H5同知logcat记录log日志
 * <p/>
 */
public class JSBridgeActionNativeLog extends JSBridgeAction {
    public static final String TAG = "JSBridgeActionNativeLog";
    private final static String JS_NATIVE_LOG = "setNativeLog";

    private static final String LOG_TYPE = "logType";
    private static final String LOG_TAG = "logKey";
    private static final String LOG_LEVEL = "logLevel";
    private static final String LOG_MSG = "message";

    /**
     * Numeric levels the page sends in "logLevel"; for example, a value of 3 or "3" is read as 3
     * and goes to Loger.w.
     */
    private static final int LOG_LEVEL_DEBUG = 1;
    private static final int LOG_LEVEL_INFO = 2;
    private static final int LOG_LEVEL_WARNING = 3;
    private static final int LOG_LEVEL_ERROR = 4;

    public JSBridgeActionNativeLog(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        String cmd = message == null ? null : message.getMethodName();
        return message != null && JS_NATIVE_LOG.equals(cmd);
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        // A missing or empty body is rejected with false before any parsing is attempted.
        if (message == null || TextUtils.isEmpty(message.paramStr)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(message.paramStr);
            String logTag = jsonObject.optString(LOG_TAG);
            String logMsg = jsonObject.optString(LOG_MSG);
            // The level is read as a string first, so a number and a numeric string end up alike;
            // a missing field arrives as an empty string from optString.
            int logLevel = CommonUtil.optInt(jsonObject.optString(LOG_LEVEL));
            switch (logLevel) {
                case LOG_LEVEL_DEBUG:
                    Loger.d(logTag, logMsg);
                    break;
                case LOG_LEVEL_INFO:
                    Loger.i(logTag, logMsg);
                    break;
                case LOG_LEVEL_WARNING:
                    Loger.w(logTag, logMsg);
                    break;
                case LOG_LEVEL_ERROR:
                    Loger.e(logTag, logMsg);
                    break;
                // Unknown levels fall through silently, and the method still returns true.
                default:
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON has its stack trace printed and is reported as unhandled with false.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
