/*
 * Offers two kinds of check. Each hasX method compares the device's Build.VERSION.SDK_INT against
 * one release code and is true on that release or any later one. getLongVerByString packs a dotted
 * version into a long so that versions compare with plain < and >, and getCurrentLongVer feeds the
 * app's own version name through the same packing.
 */
package com.tencent.qqsports.common.toolbox;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqsports.common.util.SystemUtil;

/**
 * Android API level checks, and app versions as longs for comparing.
 */
public class VersionUtils {
    private VersionUtils() {
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean hasJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLOLLIPOP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean hasN_MR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    public static boolean hasOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean hasP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * The app's own version name as a long (see getLongVerByString).
     */
    public static long getCurrentLongVer() {
        return getLongVerByString(SystemUtil.getAppVersion());
    }

    /**
     * "8.1.23" gives 8001023000: four dot-separated parts of three digits each, missing parts 0.
     * Returns 0 for an empty or non-numeric version.
     */
    public static long getLongVerByString(String version) {
        long result = 0;
        if (TextUtils.isEmpty(version)) {
            return result;
        }
        // Trailing dots give no empty parts, so "8.1." packs as 8001000000, while an inner empty
        // part, as in "8..1", fails parseLong and returns 0.
        String[] parts = version.trim().split("\\.");
        // Only the first four parts count, so "8.1.23.4.5" gives 8001023004. Each round shifts the
        // result by three digits, so the largest value, 999999999999, fits easily in a long.
        for (int i = 0; i < 4; i++) {
            long part = 0;
            if (i < parts.length) {
                try {
                    part = Long.parseLong(parts[i].trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
                // A part over three digits would spill into the next slot and break the ordering,
                // so "8.1000" returns 0.
                if (part < 0 || part > 999) {
                    return 0;
                }
            }
            result = result * 1000 + part;
        }
        return result;
    }
}
