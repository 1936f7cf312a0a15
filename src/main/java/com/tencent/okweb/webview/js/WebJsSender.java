/*
 * Turns each JsCallBean into a JsCallBackTask by copying the callback name, error code, timestamp
 * and every result map entry into it. The task is then invoked on the main thread: posted there
 * from other threads, or run at once when already on it. After destroy clears the WebView
 * reference, later calls do nothing.
 */
package com.tencent.okweb.webview.js;

import android.os.Looper;

import com.tencent.okweb.framework.calljs.IJsSender;
import com.tencent.okweb.framework.calljs.JsCallBean;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.webview.BaseWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WebJsSender implements IJsSender {

    private BaseWebView mWebView;

    public WebJsSender(BaseWebView webView) {
        this.mWebView = webView;
    }

    @Override
    public void notifyJs(final JsCallBean bean) {
        if (bean == null) {
            return;
        }

        callJs(bean);
    }

    private void callJs(final JsCallBean bean) {
        // A bean with no callback name has no JS function to call, so it is dropped.
        if (bean.mCallback == null || mWebView == null) {
            return;
        }
        final JsCallBackTask task = new JsCallBackTask(mWebView);
        task.setFunctionName(bean.mCallback);
        task.setErrorCode(bean.mErrorCode);
        task.setRemoteCallTimestamp(bean.mRemoteCallTimestamp);
        final HashMap<String, Object> hashMap = bean.mResultMap;
        if (hashMap != null && hashMap.size() > 0) {
            Set<Map.Entry<String, Object>> entrySet = hashMap.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                task.putResult(entry.getKey(), entry.getValue());
            }
        }
        // WebView loads must happen on the UI thread. The task is fully built beforehand, so the
        // posted runnable only chooses between the quoted-string legacy call and the object call.
        if (!isMainThread()) {
            OkWebThread.postUITask(new Runnable() {
                @Override
                public void run() {
                    if (bean.isUseOldFunc) {
                        task.invokeJsLegacy();
                    } else {
                        task.invokeJs();
                    }
                }
            }, true);
        } else {
            if (bean.isUseOldFunc) {
                task.invokeJsLegacy();
            } else {
                task.invokeJs();
            }
        }
    }

    @Override
    public void destroy() {
        mWebView = null;
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
