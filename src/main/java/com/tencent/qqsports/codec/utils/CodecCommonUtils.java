/*
 * Holds the string keys for dot id, url and room id, plus a single shared instance.
 */
package com.tencent.qqsports.codec.utils;

public final class CodecCommonUtils {


    public static final String EXTRA_KEY_DOTID = "dotId";
    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_ROOM_ID = "roomid";
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final CodecCommonUtils INSTANCE = new CodecCommonUtils();

    private CodecCommonUtils() {
    }
}
