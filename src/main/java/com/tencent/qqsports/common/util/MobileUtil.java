/*
 * Tells the phone's maker: each public check hands its lower-case names to one matcher, which is
 * true when any name appears in Build.MANUFACTURER or Build.BRAND.
 */
package com.tencent.qqsports.common.util;

import android.os.Build;

/**
 * The phone's maker, from Build.MANUFACTURER and Build.BRAND.
 */
public class MobileUtil {
    private MobileUtil() {
    }

    /**
     * Matches substrings after lowering both fields, and a null field counts as the empty string:
     * brand "HONOR" gives "honor", so isHuaWeiDevice is true.
     */
    private static boolean isMaker(String... names) {
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.toLowerCase() : "";
        String brand = Build.BRAND != null ? Build.BRAND.toLowerCase() : "";
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuaWeiDevice() {
        return isMaker("huawei", "honor");
    }

    public static boolean isXiaomiDevice() {
        return isMaker("xiaomi", "redmi");
    }

    public static boolean isMeizu() {
        return isMaker("meizu");
    }

    public static boolean isOPPO() {
        return isMaker("oppo");
    }

    public static boolean isVivo() {
        return isMaker("vivo");
    }
}
