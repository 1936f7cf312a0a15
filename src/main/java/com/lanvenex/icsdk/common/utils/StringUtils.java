package com.lanvenex.icsdk.common.utils;

/**
 * String helpers of the casting SDK.
 */
public class StringUtils {

    /** Whether both are null or equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** str without the characters of chars at its start and end; null stays null. */
    public static String strip(String str, String chars) {
        if (str == null || str.isEmpty() || chars == null) {
            return str;
        }
        int start = 0;
        int end = str.length();
        while (start < end && chars.indexOf(str.charAt(start)) >= 0) start++;
        while (end > start && chars.indexOf(str.charAt(end - 1)) >= 0) end--;
        return str.substring(start, end);
    }
}
