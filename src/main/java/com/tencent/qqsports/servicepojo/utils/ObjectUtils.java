/*
 * Provides reflective, field-by-field equals and hashCode for objects, plus a deepCopy that
 * delegates to a shared ObjectSyncer. Both equals and hashCode gather fields from the runtime
 * class up through its superclasses and skip static fields and those marked with IgnoreField for
 * the matching operation. Arrays are compared and hashed by content. Fields are ordered subclass
 * first, then each superclass, and that order fixes how the hash is accumulated.
 */
package com.tencent.qqsports.servicepojo.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjectUtils {
    /**
     * The single shared syncer has no exclusions configured; because it is static, any exclusions
     * set on it would apply to every later deepCopy.
     */
    private static final ObjectSyncer SYNCER = new ObjectSyncer();
    private static final String TAG = "ObjectUtils";

    /**
     * 判断两个对象是否相等，根据内容来决定，如果两个元素的成员是数组，则也会比较它的内容
     */
    public static boolean equals(Object a, Object b) {
        // Identical references, including both null, are equal; a single null or differing runtime
        // classes are not.
        boolean bRet = true;
        if (a == b) {
            return bRet;
        }

        //check for null
        if (a == null) {
            return false;
        }

        if (b == null) {
            return false;
        }

        //get class type and check whother equals
        if(a.getClass() != b.getClass()) {
            return false;
        }

        // judgeObjectContents returns true when it finds a difference, which is why its result is
        // negated.
        bRet = judgeObjectContents(a, b);

        return !bRet;
    }

    /**
     * Returns true as soon as one comparable field differs, and false when all match, including a
     * class with no fields. An IllegalAccessException also yields true, so equals then reports the
     * objects as unequal.
     */
    private static boolean judgeObjectContents(Object a, Object b) {
        try {
            List<Field> fields = getAllFields(a.getClass());
            if(fields != null && fields.size() > 0) {
                for(int i = 0; i < fields.size(); i++) {
                    Field field = fields.get(i);
                    if(ifFieldCompareable(field)) {
                        //先保存原访问权限，再临时开放访问
                        boolean isAccessible = field.isAccessible();
                        field.setAccessible(true);

                        Object aObject = field.get(a);
                        Object bObject = field.get(b);

                        field.setAccessible(isAccessible);
                        if (compareField(field, aObject, bObject)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        } catch (IllegalAccessException e) {
            Log.e(TAG, "equals", e);
            return true;
        }
        return false;
    }

    /**
     * Returns true for a difference. Array-typed fields are compared by content through
     * equalsArray, and other fields by equals, with two nulls counting as equal. Elements of an
     * Object[] use their own equals, so nested arrays still compare by reference.
     */
    private static boolean compareField(Field field, Object aObject, Object bObject) {
        if(field.getType() != null && field.getType().isArray()) {
            if(!equalsArray(aObject, bObject)) {
                return true;
            }
        } else {
            if (aObject != null ? !aObject.equals(bObject) : bObject != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否可以比较的字段
     */
    private static boolean ifFieldCompareable(Field field) {
        // Transient and final fields are still compared; only statics and fields with
        // IgnoreField(ignoreEqual = true) are left out.
        return field != null
                && field.getName() != null
                && (!Modifier.isStatic(field.getModifiers()))
                && (field.getAnnotation(IgnoreField.class) == null || !field.getAnnotation(IgnoreField.class).ignoreEqual());
    }

    /**
     * The same array or two nulls are equal. Dispatch follows the runtime type of a, so when a is
     * null and b is not, no branch matches and the result is false.
     */
    private static boolean equalsArray(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if(a instanceof Object[]) {
            return Arrays.equals((Object[]) a, (Object[]) b);
        } else if(a instanceof boolean[]) {
            return Arrays.equals((boolean[]) a, (boolean[]) b);
        } else if(a instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        } else if(a instanceof char[]) {
            return  Arrays.equals((char[]) a, (char[]) b);
        } else if(a instanceof short[]) {
            return Arrays.equals((short[]) a, (short[]) b);
        } else if(a instanceof int[]) {
            return Arrays.equals((int[]) a, (int[]) b);
        } else if (a instanceof long[]) {
            return Arrays.equals((long[]) a, (long[]) b);
        } else if (a instanceof float[]) {
            return Arrays.equals((float[]) a, (float[]) b);
        } else if (a instanceof double[]) {
            return Arrays.equals((double[]) a, (double[]) b);
        }
        return false;
    }

    /**
     * 生成hcode
     */
    public static int hashCode(Object a) {
        // Accumulates result = result * 31 + fieldHash over the hashable fields in getAllFields
        // order, with null contributing 0. For example, field hashes 3 then 5 give 0*31+3 = 3,
        // then 3*31+5 = 98; the arithmetic wraps on int overflow. Fields are skipped by
        // ignoreHashCode, not ignoreEqual, so both flags must be set together for equal objects to
        // hash alike.
        int iResult = 0;
        if(a == null) {
            return iResult;
        }

        try {
            List<Field> fields = getAllFields(a.getClass());
            if(fields != null && fields.size() > 0) {
                for(int i = 0; i < fields.size(); i++) {
                    Field field = fields.get(i);
                    if(field != null && field.getName() != null) {
                        // 不是静态的数据
                        if((!Modifier.isStatic(field.getModifiers()))
                                && (field.getAnnotation(IgnoreField.class) == null || !field.getAnnotation(IgnoreField.class).ignoreHashCode())){
                            boolean isAccessible = field.isAccessible();
                            field.setAccessible(true);

                            Object t = field.get(a);

                            field.setAccessible(isAccessible);
                            if(field.getType() != null && field.getType().isArray()) {
                                iResult = iResult * 31 + (t != null ? arrayHashCode(t) : 0);
                            } else {
                                iResult = iResult * 31 + (t != null ? t.hashCode() : 0);
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // On an access failure, the partial sum built so far is returned.
            Log.e(TAG, "hashCode", e);
        }

        return iResult;
    }


    /**
     * 获取数组哈希值
     */
    private static int arrayHashCode(Object t) {
        // Hashes by content, matching equalsArray's content comparison, so arrays with the same
        // elements hash alike; Object[] elements use their own hashCode.
        int iResult = 0;
        if(t instanceof Object[]) {
            return  Arrays.hashCode((Object[]) t);
        } else if(t instanceof boolean[]) {
            return Arrays.hashCode((boolean[]) t);
        } else if(t instanceof byte[]) {
            return Arrays.hashCode((byte[]) t);
        } else if(t instanceof char[]) {
            return Arrays.hashCode((char[]) t);
        } else if(t instanceof short[]) {
            return Arrays.hashCode((short[]) t);
        } else if(t instanceof int[]) {
            return Arrays.hashCode((int[]) t);
        } else if(t instanceof long[]) {
            return Arrays.hashCode((long[]) t);
        } else if(t instanceof float[]) {
            return Arrays.hashCode((float[]) t);
        } else if(t instanceof double[]) {
            return Arrays.hashCode((double[]) t);
        }

        return iResult;
    }

    /**
     * 递归循环指定类，获取需要比较的字段
     */
    private static List<Field> getAllFields(Class classT) {
        // Collects the declared fields of classT, then those of each superclass, and stops when
        // the class name matches java.lang.Object case-insensitively or the chain ends. The result
        // is never null.
        List<Field> result = new ArrayList<Field>();
        Class i = classT;
        while (i != null && !i.getName().toLowerCase().equals("java.lang.object")) {
            result.addAll(Arrays.asList(i.getDeclaredFields()));
            i = i.getSuperclass();
        }

        return result;
    }

    public static <T> T deepCopy(T src, T dest) {
        // Writes src's state into the existing dest through ObjectSyncer and returns dest.
        // Collections, maps and arrays that differ are assigned by reference, so afterwards dest
        // shares them with src. When either object is null, both are the same object, or their
        // classes differ, dest comes back untouched.
        SYNCER.syncObject(src, dest);
        return dest;
    }
}
