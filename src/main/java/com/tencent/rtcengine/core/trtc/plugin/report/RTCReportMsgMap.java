/*
 * Finds by reflection the methods of a class that carry DealMsg, caches them per class keyed by
 * their msg id, and invokes the matching one on a target object. The cache is filled lazily by
 * methodsOf, or for RTCReportPlugin ahead of time by initMethodsMap. Both are synchronized on the
 * class, so the map is never read while it is being built.
 */
package com.tencent.rtcengine.core.trtc.plugin.report;

import com.tencent.rtcengine.core.utils.RTCLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps report message ids to the plugin methods marked with DealMsg and calls them. A method
 * takes the message's object when it has one parameter, nothing otherwise.
 */
public class RTCReportMsgMap {
    private static final String TAG = "RTCReportMsgMap";
    private static final Map<Class<?>, Map<Integer, Method>> sMethods = new HashMap<>();

    /**
     * RUNTIME retention is required for getAnnotation to see the marker when the cache is built.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface DealMsg {
        int msg();
    }

    public static synchronized void initMethodsMap() {
        methodsOf(RTCReportPlugin.class);
    }

    private static synchronized Map<Integer, Method> methodsOf(Class<?> cls) {
        Map<Integer, Method> methods = sMethods.get(cls);
        if (methods == null) {
            methods = new HashMap<>();
            // Only the class's own declared methods are scanned, private ones included; if two
            // carry the same msg, the one later in getDeclaredMethods' unspecified order wins.
            for (Method method : cls.getDeclaredMethods()) {
                DealMsg dealMsg = method.getAnnotation(DealMsg.class);
                if (dealMsg != null) {
                    // Needed so that invoke can reach private handlers.
                    method.setAccessible(true);
                    methods.put(dealMsg.msg(), method);
                }
            }
            sMethods.put(cls, methods);
        }
        return methods;
    }

    /** Returns false when no method handles the id or the call fails. */
    public static boolean getMethodAndInvoke(Class<?> cls, int msg, Object target, Object arg) {
        Method method = methodsOf(cls).get(msg);
        if (method == null) {
            return false;
        }
        try {
            // A handler with exactly one parameter receives arg; a handler with any other
            // parameter count is called with no arguments.
            if (method.getParameterTypes().length == 1) {
                method.invoke(target, arg);
            } else {
                method.invoke(target);
            }
            return true;
        } catch (Exception e) {
            RTCLog.e(TAG, "invoke " + method.getName() + " failed: " + e);
            return false;
        }
    }
}
