package com.tencent.qqlive.module.videoreport;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Element exposure/click reporting: keeps, per view, the element id ("_dt_eid"), its reuse
 * identifier and its params, for the report that is built when the element is shown or clicked.
 */
public final class VideoReport {
    public static final String ELEMENT_ID = "_dt_eid";
    public static final String REUSE_IDENTIFIER = "_dt_reuse_id";

    private static final Map<View, Map<String, Object>> sElementParams = new WeakHashMap<>();

    private VideoReport() {
    }

    public static synchronized void setElementId(View view, String elementId) {
        params(view).put(ELEMENT_ID, elementId);
    }

    public static synchronized void setElementReuseIdentifier(View view, String identifier) {
        params(view).put(REUSE_IDENTIFIER, identifier);
    }

    public static synchronized void setElementParam(View view, String key, Object value) {
        params(view).put(key, value);
    }

    private static Map<String, Object> params(View view) {
        Map<String, Object> map = sElementParams.get(view);
        if (map == null) {
            map = new HashMap<>();
            sElementParams.put(view, map);
        }
        return map;
    }
}
