/*
 * Holds the user agent and referer strings in static fields for other code to read; both stay null
 * until init runs, and each init call replaces them.
 */
package com.tencent.qqsports.imagefetcher;

public class ImageFetcherMgr {
    private ImageFetcherMgr() {}

    private static String userAgent = null;
    private static String referer = null;

    public static void init(String userAgent, String refer) {
        ImageFetcherMgr.userAgent = userAgent;
        ImageFetcherMgr.referer = refer;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static String getReferer() {
        return referer;
    }
}
