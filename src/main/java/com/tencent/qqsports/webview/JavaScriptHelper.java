/*
 * Holds JavaScript snippets as javascript: strings for an X5 WebView, plus a helper that runs a
 * script and passes its result to a callback. The snippets define isExitsFunction, which tests a
 * name for being a function, and getImage, which finds the first page image larger than a given
 * size. Other snippets call these functions and window._share.
 */
package com.tencent.qqsports.webview;

import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

public class JavaScriptHelper {
    public static final String TAG = "JavaScriptHelper";

    /**
     * The name is evaluated with eval inside try/catch, so an undefined name returns false instead
     * of raising a script error.
     */
    public static final String INJECT_EXITS_FUNCTION = "javascript:" +
            "function isExitsFunction(funcName) {\n" +
            "  try {\n" +
            "    if (typeof(eval(funcName)) == \"function\") {\n" +
            "      return true;\n" +
            "    }\n" +
            "  } catch(e) {}\n" +
            "  return false;\n" +
            "}";

    public static final String CALL_SHARE_EXITS_FUNCTION = "javascript:isExitsFunction('_share')";

    public static final String CALL_SHARE_FUNCTION = "javascript:window._share()";

    public static final int DEFAULT_SHARE_LOGO_WIDTH = 150;
    public static final int DEFAULT_SHARE_LOGO_HEIGHT = 150;

    /**
     * Returns the src of the first img whose width and height are both strictly greater than the
     * bounds, and undefined when no image qualifies.
     */
    public static final String INJECT_GET_IMG_FUNCTION = "function getImage(width, height) {\n" +
            "    var images = document.getElementsByTagName('img');\n" +
            "    for (var index = 0; index < images.length; index++) {\n" +
            "        var img = images[index];\n" +
            "        var imgData = new Image();\n" +
            "        imgData.src = img.src;\n" +
            "        if (imgData.width > width && imgData.height > height) {\n" +
            "            return imgData.src;\n" +
            "        }\n" +
            "    }\n" +
            "}";

    /**
     * The 150 by 150 arguments are the same values as DEFAULT_SHARE_LOGO_WIDTH and
     * DEFAULT_SHARE_LOGO_HEIGHT.
     */
    public static final String CALL_GET_IMG_FUNCTION = "javascript:getImage(150, 150)";


    public interface IJSReceiveValueCallBack {
        void onJSReceiveValue(String value);
    }

    /**
     * 调用webview中的javaScript函数，结果通过回调返回
     */
    public static void evaluateJavascript(WebView webView, String script, final IJSReceiveValueCallBack callBack) {
        // A null WebView or an empty script returns without evaluating anything, so the callback
        // is never invoked in those cases.
        if (webView == null || TextUtils.isEmpty(script)) {
            return;
        }
        webView.evaluateJavascript(script, value -> {
            // A null callback is allowed: the script still runs and its result is dropped.
            if (callBack != null) {
                callBack.onJSReceiveValue(value);
            }
        });
    }
}
