/*
 * Maps primitive Class objects to their wrapper classes, so int and Integer resolve to the same
 * type; void and every non-primitive class are returned unchanged.
 */
package com.tencent.qqsports.rxbus.utils;

/**
 * 事件类相关工具
 */
public final class ClassUtils {

    /**
     * 获取基本数据类型的包装类
     */
    public static Class<?> getEventType(Class<?> cls) {
        String typeName = cls.getName();

        // The check compares names, so int.class yields Integer.class, while Integer.class itself,
        // named java.lang.Integer, falls through to the final return.
        if (typeName.equals(int.class.getName())) {
            return Integer.class;
        } else if (typeName.equals(double.class.getName())) {
            return Double.class;
        } else if (typeName.equals(float.class.getName())) {
            return Float.class;
        } else if (typeName.equals(long.class.getName())) {
            return Long.class;
        } else if (typeName.equals(byte.class.getName())) {
            return Byte.class;
        } else if (typeName.equals(short.class.getName())) {
            return Short.class;
        } else if (typeName.equals(boolean.class.getName())) {
            return Boolean.class;
        } else if (typeName.equals(char.class.getName())) {
            return Character.class;
        }

        return cls;
    }

    private ClassUtils() { }
}
