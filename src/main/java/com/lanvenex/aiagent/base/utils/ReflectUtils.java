package com.lanvenex.aiagent.base.utils;

import java.lang.reflect.Field;

/**
 * Reads fields that a class does not expose.
 */
public class ReflectUtils {

    /** The value of the named field of obj (declared in its class or a superclass), or null. */
    public static Object getFieldValue(Object obj, String name) {
        for (Class<?> c = obj == null ? null : obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
