package com.tencent.ams.splash.utility;

/**
 * The device's video playing level, from its processor count: 11 and below plays low quality,
 * 16 standard, 21 and above high quality.
 */
public class VcSystemInfo {

    public static int getPlayerLevel() {
        int cores = Runtime.getRuntime().availableProcessors();
        if (cores >= 8) {
            return 26;
        } else if (cores >= 4) {
            return 21;
        } else if (cores >= 2) {
            return 16;
        }
        return 11;
    }
}
