/*
 * Answers the page's "getWebViewInitTime" bridge call with WebView timing data serialized to JSON.
 * The timing object comes from the bridge through jsBrigeGetActionData. The nested
 * JsWebViewInitTimeInfo holds the initialization and URL-load durations, each -1 until set. A
 * transient flag in it decides whether the latest URL load still belongs to the first
 * initialization.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;

import java.io.Serializable;

/**
 * js调用webview初始化时长相关互相
 */

public class JSBridgeActionWebViewInitTime extends JSBridgeAction {
    private static final String JS_WEB_VEW_INIT_TIME = "getWebViewInitTime";

    public JSBridgeActionWebViewInitTime(JSBridge bridge) {
        super(bridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage interceptMsg) {
        return interceptMsg != null && JS_WEB_VEW_INIT_TIME.equals(interceptMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage interceptMsg) {
        if (interceptMsg != null) {
            // Returns true for any non-null message, even when no timing data is available and so
            // no response is sent.
            webViewInitTime();
            return true;
        }
        return false;
    }

    private void webViewInitTime() {
        Object object = jsBrigeGetActionData(JSBridgeActionDef.GET_DATA_WEBVIEW_INIT_TIME);
        // A null result or an object of another type skips the callback entirely.
        if (object instanceof JsWebViewInitTimeInfo) {
            String jsonStrs = GsonUtil.toJson((JsWebViewInitTimeInfo) object);
            onJsRespCallback(jsonStrs);
        }
    }


    public static class JsWebViewInitTimeInfo implements Serializable {
        private static final long serialVersionUID = -1839489798719866557L;
        private long initializeTime = -1L;//webView初始化时长
        private long loadUrlTime = -1L;//加载webView 地址时长
        /**
         * Marked transient, so standard Java serialization leaves it out.
         */
        private transient boolean isInitTime = true;//默认第一次是初始化webView


        public void setInitializeTime(long initializeTime) {
            this.initializeTime = initializeTime;
            isInitTime = true;//设置了初始化时间，第一次加载url 地址
        }

        /**
         * Trace: setInitializeTime(120) then setLoadUrlTime(300) keeps 120 and clears the flag. A
         * second setLoadUrlTime(250) resets initializeTime to -1, and through setInitializeTime it
         * also sets the flag again. A third load then keeps -1 and clears the flag.
         */
        public void setLoadUrlTime(long loadUrlTime) {
            this.loadUrlTime = loadUrlTime;
            if (isInitTime) {
                //第一次调用loadUrl 方法，需要时加载webView 地址,将标记设为false，表示第二次调用loadUrl 就不需要重新设置webView的初始化时间
                isInitTime = false;
            } else {
                //如果是第二次调用，需要将初始化时间设为-1
                setInitializeTime(-1L);
            }
        }
    }
}
