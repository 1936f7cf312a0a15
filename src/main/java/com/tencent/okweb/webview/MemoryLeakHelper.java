package com.tencent.okweb.webview;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import com.tencent.okweb.utils.OkWebLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Works around system services that keep a destroyed WebView's context alive.
 */
class MemoryLeakHelper {

    /** Android 4.2's web view leaks through the accessibility manager while it is enabled. */
    static void disableAccessibility(Context context) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1 || context == null) {
            return;
        }
        try {
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (am != null && am.isEnabled()) {
                Method setState = am.getClass().getDeclaredMethod("setState", int.class);
                setState.setAccessible(true);
                setState.invoke(am, 0);
            }
        } catch (Throwable t) {
            OkWebLog.printStackTrace(t);
        }
    }

    /** Samsung's accessibility manager keeps the last activity; point it at the given app context. */
    static void clearAccessibilityForSamsung(Context context) {
        setContextField(context.getSystemService(Context.ACCESSIBILITY_SERVICE), context);
    }

    /** Samsung's display manager keeps the last activity; point it at the given app context. */
    static void clearDisplayManagerForSamsung(Context context) {
        setContextField(context.getSystemService(Context.DISPLAY_SERVICE), context);
    }

    private static void setContextField(Object target, Context context) {
        if (target == null) {
            return;
        }
        try {
            Field field = target.getClass().getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(target, context);
        } catch (Throwable t) {
            OkWebLog.printStackTrace(t);
        }
    }
}
