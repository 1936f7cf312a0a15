package com.tencent.falco.utils;

public final class PreloadUtil {
    private static volatile boolean useLocalServerPreload;

    private PreloadUtil() {
    }

    public static boolean isUseLocalServerPreload() {
        return useLocalServerPreload;
    }

    public static void setUseLocalServerPreload(boolean use) {
        useLocalServerPreload = use;
    }
}
