/*
 * Builds a JSON payload from an error code, a result object and an optional timestamp, then runs a
 * named JavaScript function with it by loading a javascript: URL into the WebView. Callers set the
 * function name, code, timestamp and result entries through the chained setters, then call
 * invokeJs or invokeJsLegacy. Both invoke methods share buildPayload and loadJavascript. Below API
 * 19 the URL first goes through a reflective route into the view's internal message handler, and
 * loadUrl is used if that route fails.
 */
package com.tencent.okweb.webview.js;

import android.os.Build;
import android.os.Message;

import com.tencent.okweb.utils.OkWebLog;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

class JsCallBackTask {

    private int errorCode;
    private String functionName;
    private boolean urlLogOnly = false;
    private JSONObject result = new JSONObject();
    /**
     * Written into the payload only when greater than 0, so the default 0 leaves the key out.
     */
    private long remoteCallTimestamp = 0;
    private WebView webView;

    JsCallBackTask(WebView webView) {
        this.webView = webView;
    }

    JsCallBackTask setFunctionName(String functionName) {
        this.functionName = functionName;
        return this;
    }

    JsCallBackTask setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }


    JsCallBackTask setRemoteCallTimestamp(long timestamp) {
        this.remoteCallTimestamp = timestamp;
        return this;
    }

    /**
     * Entries collect in the one result object. If put throws, for example on a non-finite Double,
     * the error is logged, that entry is dropped and the chain carries on.
     */
    JsCallBackTask putResult(String key, Object value) {
        try {
            result.put(key, value);
        } catch (JSONException e) {
            OkWebLog.i("JsCallBackTask", "keyValue exception， key is " + key + ", e is " + e.toString());
        }
        return this;
    }

    /**
     * Passes the payload as an object literal. For example, with function name cb, code 0 and no
     * results, the URL is javascript:cb({"code":0,"result":{}}).
     */
    void invokeJs() {
        JSONObject callData = buildPayload();
        // A null payload means building the JSON failed, so no script is run.
        if (callData == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:").append(functionName).append("(").append(callData.toString()).append(")");
        String url = builder.toString();
        loadJavascript(url);
    }



    /**
     * 旧的调用方式，参数以字符串形式传给 js
     */
    @Deprecated
    public final void invokeJsLegacy() {
        JSONObject callData = buildPayload();
        if (callData == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Wraps the JSON in single quotes so the function receives a string. Single quotes inside
        // are escaped, so a value it's becomes it\'s and cannot close the literal early.
        builder.append("javascript:").append(functionName).append("('").append(callData.toString().replace("'", "\\'")).append("')");
        String url = builder.toString();
        loadJavascript(url);
    }

    /**
     * Builds a fresh object from the current fields on each call, so a setter called between two
     * invokes shows in the second one. Returns null on JSONException.
     */
    private JSONObject buildPayload() {
        JSONObject data = new JSONObject();
        try {
            data.put("code", errorCode);
            data.put("result", result);
            if (remoteCallTimestamp > 0) {
                data.put("remoteCallTimestamp", remoteCallTimestamp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Does nothing without a WebView. The log line is written only after the load has been
     * requested.
     */
    private void loadJavascript(String url) {
        if (webView != null) {
            if (Build.VERSION.SDK_INT < 19) {
                if (!LoadUrlLowLevel19.sendLoadUrlMessage(webView, url)) {
                    // 如果都失败了，走原来的逻辑。
                    webView.loadUrl(url);
                }
            } else {
                webView.loadUrl(url);
            }
            if (urlLogOnly) {
                OkWebLog.i("JS_CALL", "end" + ", url is " + url);
            } else {
                OkWebLog.i("JS_CALL", "end" + ", javascript: " + functionName + " mErrorCode: " + errorCode);
            }
        }
    }

    private static class LoadUrlLowLevel19 {

        /**
         * Reads the WebView's mProvider field, falling back to the WebView itself if that lookup
         * fails. It then reads mWebViewCore from the result and invokes its sendMessage with a
         * Message carrying the URL. Returns true only if that invoke succeeds; any reflective
         * failure is logged and returns false, so the caller falls back to loadUrl.
         */
        public static boolean sendLoadUrlMessage(WebView wv, String url) {

            Object webViewProviderObject = wv;
            Class webViewProviderClass = WebView.class;
            try {
                Field webViewProviderField = WebView.class.getDeclaredField("mProvider");
                webViewProviderField.setAccessible(true);
                webViewProviderObject = webViewProviderField.get(wv);
                webViewProviderClass = webViewProviderObject.getClass();
            } catch (Throwable e) {
                OkWebLog.printStackTrace(e);
            }

            try {
                Field webViewCoreField = webViewProviderClass.getDeclaredField("mWebViewCore");
                webViewCoreField.setAccessible(true);
                Object webViewCoreObject = webViewCoreField.get(webViewProviderObject);
                if (webViewCoreObject != null) {
                    Method sendMessageMethod = webViewCoreObject.getClass().getDeclaredMethod("sendMessage", Message.class);
                    sendMessageMethod.setAccessible(true);
                    // The URL travels as the message's obj. The target handler is null because
                    // sendMessage is invoked directly on the core object.
                    Message message = Message.obtain(null, 194, url);

                    try {
                        sendMessageMethod.invoke(webViewCoreObject, message);
                        return true;
                    } catch (Throwable e) {
                        OkWebLog.printStackTrace(e);
                    }
                }
            } catch (Throwable e) {
                OkWebLog.printStackTrace(e);
            }
            return false;
        }
    }

}
