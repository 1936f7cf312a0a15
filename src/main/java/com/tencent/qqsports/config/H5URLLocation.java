/*
 * Fixed web addresses for the license page, the QR code page and two web-view debug pages.
 */
package com.tencent.qqsports.config;

public interface H5URLLocation {
    String APP_LICENSE_URL = "https://app.example/kbsweb/kbsshare/softwarelicense.htm";
    String APP_QRCODE_URL = "https://app.example/kbs/m.htm?ref=qrcode&auto=1";

    String X5_WEBVIEW_DEBUG_URL = "https://debugx5.qq.com";
    String X5_SDK_DEBUG_URL = "https://debugtbs.qq.com";
}
