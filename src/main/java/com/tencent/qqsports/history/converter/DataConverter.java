/*
 * Converts a string array to a JSON array string and back through GsonUtil; a null array gives a
 * null string.
 */
package com.tencent.qqsports.history.converter;

import com.tencent.qqsports.common.gsonutil.GsonUtil;

public class DataConverter {

    public static String[] toObj(final String jsonStr) {
        return GsonUtil.fromJson(jsonStr, String[].class);
    }

    public static String toStr(final String[] strArr) {
        return strArr != null ? GsonUtil.toJson(strArr) : null;
    }
}
