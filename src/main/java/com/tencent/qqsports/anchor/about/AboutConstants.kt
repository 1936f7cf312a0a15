/*
 * Holds the web addresses of the software license, privacy policy and start-live protocol pages
 * that the About screen opens.
 */
package com.tencent.qqsports.anchor.about

/**
 * Description: 关于相关常量
 *
 */
class AboutConstants {
    companion object {
        // 软件协议url
        const val URL_SOFTWARE_PROTOCOL = "https://portal.example/web/share/livesoftwarelicense.htm"
        // 隐私协议url
        const val URL_PRIVACY_PROTOCOL = "https://portal.example/web/share/liveprivacypolicy.htm "
        // 《直播开播协议》
        const val URL_START_LIVE_PROTOCOL = "https://portal.example/web/share/livestart.htm"
    }
}
