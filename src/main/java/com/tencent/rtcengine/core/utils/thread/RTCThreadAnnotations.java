/*
 * Resolves a method by name and runtime arguments using reflection. getMethod scans the class's
 * own declared methods and keeps those with the same name and parameter count. It returns the
 * first one whose parameter types accept the arguments. Primitive parameters are matched through
 * their box types, because reflection passes every argument as an object.
 */
package com.tencent.rtcengine.core.utils.thread;

import java.lang.reflect.Method;

/**
 * Finds the method of a class that a proxied call lands on, by name and by the call's arguments.
 */
public class RTCThreadAnnotations {

    /** The declared method of clazz that takes args, or null. */
    public static Method getMethod(Class<?> clazz, String name, Object[] args) {
        // A null args array counts as a call with no arguments.
        final int count = args == null ? 0 : args.length;
        // Only methods declared on this class itself are searched, not inherited ones. The order
        // is unspecified, so if two overloads both accept the arguments, either one may be
        // returned.
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count
                    && accepts(method.getParameterTypes(), args)) {
                return method;
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any reference type but no primitive. For (int, String), args
            // {5, null} match, while {null, "a"} do not.
            if (args[i] == null ? types[i].isPrimitive() : !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        // Only char can reach this point, because void is never a parameter type.
        return Character.class;
    }
}
