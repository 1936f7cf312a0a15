/*
 * Carries the reply to one forwarded JS call: the host sets an error code and a result map, then
 * runs this object to push them to the page's callback through the JS sender. Running it does
 * nothing when the sender is null or the callback is empty. The error code starts at 0 and the map
 * starts empty.
 */
package com.tencent.ilivesdk.webcomponent.js;

import android.text.TextUtils;

import com.tencent.okweb.framework.calljs.IJsSender;
import com.tencent.okweb.framework.calljs.JsCallBean;

import java.util.HashMap;

public class ExternalResult implements Runnable {
    private String callback;
    private int errorCode;
    private HashMap<String, Object> resultMap = new HashMap<>();
    private IJsSender jsSender;

    public ExternalResult(String callback, IJsSender jsSender) {
        this.callback = callback;
        this.jsSender = jsSender;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the live map, so entries the host adds here are sent when run() executes.
     */
    public HashMap<String, Object> getResultMap() {
        return resultMap;
    }

    public void setResultMap(HashMap<String, Object> resultMap) {
        this.resultMap = resultMap;
    }

    @Override
    public void run() {
        if (jsSender != null && !TextUtils.isEmpty(callback)) {
            JsCallBean jsCallBean = new JsCallBean();
            jsCallBean.mCallback = callback;
            jsCallBean.isUseOldFunc = false;
            jsCallBean.mErrorCode = errorCode;
            jsCallBean.mResultMap = resultMap;
            jsSender.notifyJs(jsCallBean);
        }
    }
}
