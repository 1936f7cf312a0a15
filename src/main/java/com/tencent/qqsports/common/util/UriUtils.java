package com.tencent.qqsports.common.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Description: URI相关工具类
 *
 */

public class UriUtils {

    /**
     * Only static helpers; no instances.
     */
    private UriUtils() {
    }


    /**
     * 从URI中获取Boolean型的参数值, 不存在时返回false
     *
     * @param strUri 要解析的URI子串
     * @param key    参数key
     * @return true or false
     */
    public static boolean parseBoolParam(String strUri, String key) {
        return parseBoolParam(strUri, key, false);
    }


    /**
     * 从URI中获取Boolean型的参数值
     * @param strUri 要解析的URI子串
     * @param key 参数key
     * @param defVal 不存在时返回的默认值
     * @return true or false
     */
    public static boolean parseBoolParam(String strUri, String key, boolean defVal) {
        // An empty or unparseable strUri or a null key yields false, whatever defVal is. Otherwise
        // a present value of "false" or "0" reads as false, and any other value as true.
        Uri uri = getUriFromString(strUri);
        return null != uri && key != null && uri.getBooleanQueryParameter(key, defVal);
    }


    /**
     * 从URI中获取String型的参数值,当param不存在时用返回null
     *
     * @param strUri 要解析的URI子串
     * @param key    参数Key
     * @return param value
     */
    public static String parseStrParam(String strUri, String key) {
        Uri uri = getUriFromString(strUri);
        // Null when strUri is empty or unparseable, key is null, or the parameter is absent.
        return null != uri && key != null ? uri.getQueryParameter(key) : null;
    }


    /**
     * 从URI中获取Int型的参数值, 不存在或类型不匹配时返回0
     *
     * @param strUri 要解析的URI子串
     * @param key    参数Key
     * @return int value
     */
    public static int parseIntParam(String strUri, String key) {
        return CommonUtil.optInt(parseStrParam(strUri, key), 0);
    }


    /**
     * 从URI中获取Int型的参数值
     * @param strUri 要解析的URI子串
     * @param key 参数Key
     * @param defVal 不存在、或类型不匹配时返回默认值
     * @return int value
     */
    public static int parseIntParam(String strUri, String key, int defVal) {
        return CommonUtil.optInt(parseStrParam(strUri, key), defVal);
    }


    /**
     * Returns null for a null or empty string, and for any string whose parsing throws.
     */
    public static  Uri getUriFromString(String strUri) {
        Uri uri = null;
        try {
            uri = !TextUtils.isEmpty(strUri) ? Uri.parse(strUri) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }
}
