/*
 * Conversion helpers. They join variable arguments after flattening one level of nested arrays,
 * parse values leniently with fallback defaults, find the first argument of a given class, read
 * JSON values through those converters, turn an MD5 digest into base 36, and format stack traces.
 * Failures come back as defaults or null instead of exceptions, except in generateMD5 and the
 * stack trace methods.
 */
package com.tencent.avflow.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringUtils {

    /**
     * Flattens the arguments one level, then joins them with commas. The counter keeps a comma
     * from being added after the last item. For example, buildstr("a", new Object[]{1, 2}) gives
     * "a,1,2", and a null item is written as "null".
     */
    public static String buildstr(Object... objects) {
        Object[] objectArray = getObjectArray(objects);
        StringBuilder stringbuiler = new StringBuilder();
        int i = 0;
        for (Object object : objectArray) {
            stringbuiler.append(object);
            i++;
            if (i < objectArray.length) {
                stringbuiler.append(",");
            }
        }
        return stringbuiler.toString();
    }

    public static String buildstrNoSplit(Object... objects) {
        Object[] objectArray = getObjectArray(objects);
        StringBuilder stringbuiler = new StringBuilder();
        for (Object object : objectArray) {
            stringbuiler.append(object);
        }
        return stringbuiler.toString();
    }

    /**
     * Parses v.toString() and returns the default for null or for text that does not parse. For
     * example, "12" gives 12, while Double 3.0 becomes "3.0" and gives the default.
     */
    public static int toInt(Object v, int default_int) {
        int rtn = default_int;
        if (v == null) return rtn;
        try {
            rtn = Integer.valueOf(v.toString());
        } catch (Exception e) {
        }
        return rtn;
    }

    public static long toLong(Object v, long default_long) {
        long rtn = default_long;
        if (v == null) return rtn;
        try {
            rtn = Long.valueOf(v.toString());
        } catch (Exception e) {
        }
        return rtn;
    }

    /**
     * A null value gives an empty string.
     */
    public static String toString(Object v) {
        String rtn = "";
        if (v == null) return rtn;
        try {
            rtn = v.toString();
        } catch (Exception e) {
        }
        return rtn;
    }

    public static Object findObjectToTByIndex(int index, Object... objects) {
        try {
            // An out-of-range index returns null, which looks the same as a null stored at that
            // index.
            if (objects != null && index >= 0 && index < objects.length) {
                return objects[index];
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static <T> T findObjectToTByIndex(Class<T> clazz, int index, Object... objects) {
        try {
            if (objects != null && index >= 0 && index < objects.length) {
                // Returns null when the element is not an instance of clazz.
                return toObjectT(clazz, objects[index]);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static <T> T toObjectT(Class<T> clazz, Object obj) {
        try {
            if (clazz.isInstance(obj)) {
                return clazz.cast(obj);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the first argument that is an instance of clazz, looking one level into Object[]
     * arguments. For example, findObjectToT(String.class, 1, new Object[]{2, "x"}) gives "x". A
     * primitive class such as int.class matches nothing, because isInstance is false for boxed
     * values.
     */
    public static <T> T findObjectToT(Class<T> clazz, Object... objects) {
        try {
            for (Object object : objects) {
                // 处理含有0个和多个数据类型一致参数的情况
                if (object instanceof Object[]) {
                    Object[] object_array = (Object[]) object;
                    if (object_array == null) continue;
                    for (Object object_2 : object_array) {
                        if (clazz.isInstance(object_2)) {
                            return clazz.cast(object_2);
                        }
                    }
                } else {
                    if (clazz.isInstance(object)) {
                        return clazz.cast(object);
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean toBoolean(Object v, boolean default_bool) {
        boolean rtn = default_bool;
        if (v == null) return rtn;
        try {
            // Boolean.valueOf is true only for "true", in any letter case, so any other non-null
            // value gives false. The default is used only when v is null.
            rtn = Boolean.valueOf(v.toString());
        } catch (Exception e) {
        }
        return rtn;
    }

    public static Object getObjFromJsonObj(JSONObject jsonObj, String element_name) {
        Object object = null;
        try {
            if (jsonObj != null && jsonObj.has(element_name)) {
                object = jsonObj.get(element_name);
            }
        } catch (Exception e) {
        }
        return object;
    }

    public static Object getJsonArrayFromJsonObj(JSONArray jsonArray, int index) {
        Object object = null;
        try {
            if (jsonArray != null && index >= 0 && index < jsonArray.length()) {
                object = jsonArray.get(index);
            }
        } catch (Exception e) {
        }
        return object;
    }

    /**
     * Flattens only one level. Primitive arrays such as int[] are not Object[], so they are added
     * as a single element, and null arguments are kept as null entries.
     */
    public static Object[] getObjectArray(Object... objects_1) {

        List<Object> megred_object_list = new ArrayList<Object>();
        for (Object objects_sub : objects_1) {
            if (objects_sub instanceof Object[]) {
                Object[] object_array = (Object[]) objects_sub;
                if (object_array != null) {
                    for (Object objects_sub_5 : object_array) {
                        megred_object_list.add(objects_sub_5);
                    }
                }
            } else {
                megred_object_list.add(objects_sub);
            }
        }

        return megred_object_list.toArray();
    }

    /**
     * A missing key gives a null object, which the converter turns into the default.
     */
    public static int getIntFromJsonObj(JSONObject jsonObj, String element_name, int default_INT) {
        return toInt(getObjFromJsonObj(jsonObj, element_name), default_INT);
    }

    public static boolean getBooleanFromJsonObj(JSONObject jsonObj, String element_name, boolean default_BOOL) {
        return toBoolean(getObjFromJsonObj(jsonObj, element_name), default_BOOL);
    }

    public static String getStringFromJsonObj(JSONObject jsonObj, String element_name) {
        return toString(getObjFromJsonObj(jsonObj, element_name));
    }

    /**
     * The default is an int that is widened to long.
     */
    public static long getLongFromJsonObj(JSONObject jsonObj, String element_name, int default_LONG) {
        return toLong(getObjFromJsonObj(jsonObj, element_name), default_LONG);
    }

    public static String generateMD5(String value) {
        // Hashes the bytes of value in the platform default charset. The 16-byte digest is read as
        // a signed two's-complement number and made positive.
        byte[] key = getMD5(value.getBytes());
        // 把key转换为一个正的大数字
        BigInteger bi = new BigInteger(key);
        BigInteger abs = bi.abs();
        // 把这个大数字转换为字符串格式，并且转换为36进制（用0~9，a~z（不分大小写）来表示数字）
        String md5 = abs.toString(36);
        return md5;
    }

    private static byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            hash = md.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return hash;
    }

    public static String getStackTrace(Throwable uncaughtExceptionHandler) {
        // Gives the frames in Arrays.toString form, as "[frame1, frame2, ...]".
        return Arrays.toString(uncaughtExceptionHandler.getStackTrace());
    }

    public static String getCurrStackTrace() {
        // The first frames in this trace belong to Thread.getStackTrace and this method, before
        // the frames of the caller.
        return Arrays.toString(Thread.currentThread().getStackTrace());
    }
}
