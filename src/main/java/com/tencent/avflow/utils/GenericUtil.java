/*
 * Reflection helpers that read actual type arguments from a class's generic superclass or first
 * generic interface, and can also create instances of them through their no-argument constructors.
 * These helpers work only when the runtime class directly extends or implements a parameterized
 * type, as with the anonymous subclasses like new PCMRecordElement<AVBuffer>(){} used by the
 * pipeline code. Most failures are printed and reported as null.
 */
package com.tencent.avflow.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;

public class GenericUtil {

    public static final String TAG = "GenericUtil";

    /**
     * 获取泛型创建对象实例
     * 
     * @param o
     *            一般传this
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSuperclassType(Object o, int i) {
        try {
            // For new PCMRecordElement<AVBuffer>(){} with i = 0, this resolves AVBuffer and
            // returns a new instance of it. Only InstantiationException and IllegalAccessException
            // are caught, so a cast failure or an out-of-range i propagates to the caller.
            return ((Class<T>) ((ParameterizedType) o.getClass().getGenericSuperclass()).getActualTypeArguments()[i])
                    .newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @SuppressWarnings("unchecked")  
    public static <T> Class<T> getTClass(Object object) {  
        try {  
            // Returns the first type argument without creating an instance. Any exception, such as
            // a superclass that is not parameterized, gives null.
            return  (Class<T>) ((ParameterizedType)object.getClass().getGenericSuperclass()).getActualTypeArguments()[0];  
        } catch (Exception e) {  
            e.printStackTrace();  
            return null;  
        }  
    }  
    public static Class getTemplateClass(Object object) {  
        Type genType = object.getClass().getGenericSuperclass();
        try {
            // Returns the raw generic superclass, for example PCMRecordElement.class for an
            // anonymous PCMRecordElement<AVBuffer> subclass.
            Type rawType = ((ParameterizedType) genType).getRawType();
            return (Class) rawType;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")  
    public static <T> Class<T> getTClass(Class<?> clazz) {
        try {  
            // Same as the Object overload, but reads the given class directly instead of the
            // runtime class of an object.
            return  (Class<T>) ((ParameterizedType)clazz.getGenericSuperclass()).getActualTypeArguments()[0];
        } catch (Exception e) {  
            e.printStackTrace();  
            return null;  
        }  
    }
    @SuppressWarnings("unchecked")
    public static <T> T getInterfaceType(Object object, int i) {
        try {
            // Only the first generic interface is examined, and i selects among its type
            // arguments. Both lookups are logged at error level.
            ParameterizedType parameterizedType = (ParameterizedType) object.getClass().getGenericInterfaces()[0];
            Log.e(TAG, "  getInterfaceType   parameterizedType=" + parameterizedType);
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();

            Log.e(TAG, "  getInterfaceType   actualTypeArguments=" + Arrays.toString(actualTypeArguments));
            return ((Class<T>) actualTypeArguments[i]).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }
    
    public static Class<?> forName(String className) {
        try {
            // Returns null when the class cannot be found.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param clazz     需要获取泛型T具体类型的类
     * @param fieldName 需要获取泛型T具体类型的Filed的名称
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getTClazz(Class<?> clazz, String fieldName) {
        try {
            // The field's generic type is only logged. The returned value is the erased declared
            // type from getType(), so a field declared as List<String> gives List.class. A field
            // that does not exist gives null.
            Field declaredField = clazz.getDeclaredField(fieldName);
            Class<?> nType = declaredField.getType();
            Type nGType = declaredField.getGenericType();

            if ((Object) nType instanceof ParameterizedType) {
                Log.e(TAG, "  getTClazz actualTypeArguments reponseClass="
                        + Arrays.toString(((ParameterizedType) (Object) nType).getActualTypeArguments()));
            }

            if (nGType instanceof ParameterizedType) {
                Log.e(TAG, "  getTClazz actualTypeArguments reponseClass="
                        + Arrays.toString(((ParameterizedType) nGType).getActualTypeArguments()));
            }

            if ((Object) nType instanceof TypeVariable) {
                Log.e(TAG, "  getTClazz nType getBounds  =" + Arrays.toString(((TypeVariable) (Object) nType).getBounds()));
            }

            if (nGType instanceof TypeVariable) {
                Log.e(TAG, "  getTClazz nGType getBounds  =" + Arrays.toString(((TypeVariable) nGType).getBounds()));
            }
            Log.e(TAG, "  getTClazz nGType getSimpleName=" + (nGType));
            Log.e(TAG, "  getTClazz nType getSimpleName=" + (nType));
            Class<T> reponseClass = (Class<T>) nType;
            Log.e(TAG, "  getTClazz=" + reponseClass);
            return reponseClass;
        } catch (Exception e) {
            Log.e(TAG, "  getTClazz Exception=" + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return null;
    }
}
