/*
 * Reflection helpers that find a method, including a non-public one, by name and exact parameter
 * types and then call it. getMethod does the lookup. The invoke methods and invokeStaticMethod
 * make the method accessible, call it, and wrap any failure in a RuntimeException.
 */
package com.tencent.utils;

import com.tencent.base.LogUtils;

import java.lang.reflect.Method;

public class PrivateUtil {
    
    static final String TAG = "OpenSdk|PrivateUtil";

    /**
     * Tries methods declared on the class at any access level, then public ones including
     * inherited ones, then repeats on the superclass; returns null once a class has no superclass.
     */
    public static Method getMethod(Class clazz, String name, Class[] args) throws Exception {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(name, args);
        } catch (NoSuchMethodException e) {
            try {
                method = clazz.getMethod(name, args);

            } catch (NoSuchMethodException e1) {

                if (clazz.getSuperclass() == null) {

                    return null;

                } else {
                    method = getMethod(clazz.getSuperclass(), name, args);
                }
            }

        }

        return method;
    }

    /**
     * Calls with no receiver; a method that was not found makes setAccessible fail, and that
     * failure is also wrapped in a RuntimeException.
     */
    public static Object invokeStaticMethod(String className, String methodName,Class[] args,Object[] pars) {
        try {
            Class obj_class = Class.forName(className);
            LogUtils.getLogger().i(TAG,"Thread_Test","clazz="+obj_class);
            Method method = getMethod(obj_class, methodName, args);
            LogUtils.getLogger().i(TAG,"Thread_Test","method="+method);
            method.setAccessible(true);
            LogUtils.getLogger().i(TAG,"Thread_Test","invoke="+method);
            return method.invoke(null, pars);
        } catch (Exception e) {
            LogUtils.getLogger().i(TAG,"Thread_Test","error ="+e.getMessage());
            throw new RuntimeException(e);
        }
    }

    public static Object invoke(Object o, String methodName) {
        return invoke(o, methodName, new Class[] {}, new Object[] {});
    }

    public static Object invoke(Object o, String methodName, Class[] args) {
        return invoke(o, methodName, args, new Object[] {});
    }

    /**
     * Lookup starts from the object's runtime class, so a method declared in a subclass is found
     * before one in its superclass.
     */
    public static Object invoke(Object o, String methodName, Class[] args, Object[] pars) {
        try {
            Method method = getMethod(o.getClass(), methodName, args);
            method.setAccessible(true);
            return method.invoke(o, pars);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Lookup starts from the given class instead; the object must still be an instance of the
     * class that declares the method found.
     */
    public static Object invoke(Object o, Class clazz, String methodName, Class[] args, Object[] pars) {
        try {
            Method method = getMethod(clazz, methodName, args);
            method.setAccessible(true);
            return method.invoke(o, pars);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
