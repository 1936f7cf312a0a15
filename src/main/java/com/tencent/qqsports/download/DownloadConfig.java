package com.tencent.qqsports.download;

/**
 * App settings the download module needs: the notification icon and the FileProvider authority
 * that hands finished files (APKs) to other apps.
 */
public class DownloadConfig {
    private static int sAppIconRes;
    private static String sFileAuthority;

    private DownloadConfig() {
    }

    public static void setAppIconRes(int iconRes) {
        sAppIconRes = iconRes;
    }

    public static int getAppIconRes() {
        return sAppIconRes;
    }

    public static void setFileAuthority(String authority) {
        sFileAuthority = authority;
    }

    public static String getFileAuthority() {
        return sFileAuthority;
    }
}
