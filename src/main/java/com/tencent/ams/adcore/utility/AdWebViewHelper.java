package com.tencent.ams.adcore.utility;

/** Helpers for the ad web views. */
public class AdWebViewHelper {

    /** True for a "javascript:" URL, which runs in the current page instead of loading one. */
    public static boolean isJavascipt(String url) {
        return url != null && url.regionMatches(true, 0, "javascript:", 0, 11);
    }
}
