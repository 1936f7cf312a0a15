package com.tencent.ams.adcore.utility;

import android.os.Build;

/** Checks of the device maker, for the maker-specific network checks. */
public class AdCheckUtils {

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The maker's check service is not bound by this build, so there is nothing to release. */
    public static void destroyHuaweiAdCheck() {
    }
}
