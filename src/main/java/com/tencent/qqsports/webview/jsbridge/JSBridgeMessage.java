/*
 * Holds one parsed JavaScript-to-native call: its method name, raw parameter string, page URL and
 * a map form of the parameters. The getters read only paramsMap, so they return null until
 * convertParams has filled it from paramStr.
 */
package com.tencent.qqsports.webview.jsbridge;

import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class JSBridgeMessage {
    public String methodName;
    public String paramStr;
    public String url;
    public Map<String, Object> paramsMap;
    public boolean isH5 = false;

    public JSBridgeMessage(String jsExcuteUrl, boolean islocalH5) {
        this.url = jsExcuteUrl;
        this.isH5 = islocalH5;

    }

    public String getMethodName() {
        return this.methodName;
    }


    public Object getParamValue(String key) {
        if (key != null && paramsMap != null) {
            return paramsMap.get(key);
        }
        return null;
    }

    public String getParamStringValue(String key) {
        Object value = getParamValue(key);
        // Non-string values, such as numbers that Gson decodes from JSON, come back as null.
        return value instanceof String ? (String) value : null;
    }

    public String getCallbackName() {
        return getParamStringValue("callbackName");
    }

    public void convertParams() {
        // A non-empty paramStr always wins and replaces the map; the map is written back to
        // paramStr only when paramStr is empty.
        if (!TextUtils.isEmpty(paramStr)) {
            paramsMap = GsonUtil.fromJson(paramStr, HashMap.class);
        } else if (paramsMap != null && !CollectionUtils.isEmpty(paramsMap)) {
            paramStr = GsonUtil.toJson(paramsMap);
        }
    }
}
