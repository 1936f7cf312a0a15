/*
 * Holds one parsed JS-to-native call: method name, raw parameter string, parameter map, source URL
 * and H5 flag. convertParams brings the string and map in step, parsing paramStr into a HashMap
 * when present and otherwise serializing a non-empty map back into paramStr. The getters read the
 * map and return null for a null key, null map or non-string value.
 */
package com.tencent.qqsports.jsbridge;

import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class JSBridgeMessage {
    private static final String CALL_BACK_NAME = "callbackName";

    public Map<String, Object> paramsMap;
    public String methodName;
    public String paramStr;
    public String url;
    public boolean isH5;

    public JSBridgeMessage(String url, boolean isH5) {
        this.url = url;
        this.isH5 = isH5;
    }

    public Object getParamValue(String key) {
        return key != null && paramsMap != null ? paramsMap.get(key) : null;
    }

    public String getParamStringValue(String key) {
        Object tmp = getParamValue(key);
        return tmp instanceof String ? (String) tmp : null;
    }

    public String getCallbackName() {
        return getParamStringValue(CALL_BACK_NAME);
    }

    public void convertParams() {
        if (!TextUtils.isEmpty(paramStr)) {
            // Gson maps JSON numbers in an untyped HashMap to Double, so a value like 3 is read
            // back as 3.0 and getParamStringValue returns null for it.
            paramsMap = (Map) GsonUtil.fromJson(paramStr, HashMap.class);
        } else if (paramsMap != null && !CollectionUtils.isEmpty(paramsMap)) {
            paramStr = GsonUtil.toJson(paramsMap);
        }
    }

    public String getMethodName() {
        return methodName;
    }
}
