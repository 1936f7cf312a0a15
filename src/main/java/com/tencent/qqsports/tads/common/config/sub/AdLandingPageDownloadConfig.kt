/*
 * Holds the landing-page download switch, the app-market scheme list and the host whitelist as
 * process-wide state. onUpdateNormalConfig replaces that state from a Reader, and built-in
 * defaults apply until it does. isDisabledForCurrentPage and isNavigateToMarket read the state and
 * test URLs against it, using the file-level getHostOrNull for host checks, while toggle flips the
 * switch by hand. onPersistentData does not read this state; it copies the raw values of the same
 * three keys from the fetcher into the writer.
 */
package com.tencent.qqsports.tads.common.config.sub

import android.net.Uri

import com.tencent.qqsports.tads.common.config.IAdConfig
import com.tencent.qqsports.tads.common.util.ALog

/**
 * 该文件用于控制广告落地页的可下载性。
 *
 * 后端可配置的参数主要是下载能力开关、应用市场 scheme 列表和下载白名单。
 *
 * 下载屏蔽能力可通过 toggle 手动切换。
 *
 * isNavigateToMarket 用于识别会跳转到应用市场的链接。
 * */
object AdLandingPageDownloadConfig : IAdConfig {

    private const val TAG = "LandingPageDownloadConfig"

    // 控制是否屏蔽下载能力
    const val PARAM_DISABLE_LANDING_PAGE_DOWNLOAD = "disableLandingPageDownload"

    // 控制启动应用市场的规则
    const val PARAM_APP_MARKET_SCHEME = "appMarketSchemeList"

    // 白名单列表，在页面下载屏蔽时，白名单中的域名不被屏蔽
    const val PARAM_WHITE_LIST_HOSTS = "downloadableWhiteListHosts"

    // 默认值
    private const val DEFAULT_APP_MARKET_SCHEMES = "market://,appmarket://,oppomarket://,vivomarket://,mimarket://,tmast://,samsungapps://"
    private const val DEFAULT_HOST_WHITE_LIST = "h5.gdt.qq.com,test-h5.gdt.qq.com,xj.gdt.qq.com,test-xj.gdt.qq.com"

    /**
     * 1，表示开启了下载屏蔽能力
     * 其他值，表示未开启下载屏蔽能力，即所有页面均可下载
     * */
    private var disableLandingPageDownload: Int = 0

    /**
     * The scheme list and the whitelist start from the same defaults that onUpdateNormalConfig
     * passes to the Reader.
     */
    private var appMarketSchemeList: List<String> = DEFAULT_APP_MARKET_SCHEMES.split(",")

    private var hostWhiteList: List<String> = DEFAULT_HOST_WHITE_LIST.split(",")

    override fun onUpdateUrgentConfig(isUrgent: Boolean, reader: IAdConfig.Reader) {
        super.onUpdateUrgentConfig(isUrgent, reader)
    }

    override fun onPersistentData(writer: IAdConfig.Writer, fetcher: (String) -> String) {
        ALog.getInstance().d(TAG, "onPersistentData()")
        writer.putString(PARAM_DISABLE_LANDING_PAGE_DOWNLOAD, fetcher(PARAM_DISABLE_LANDING_PAGE_DOWNLOAD))
        writer.putString(PARAM_APP_MARKET_SCHEME, fetcher(PARAM_APP_MARKET_SCHEME))
        writer.putString(PARAM_WHITE_LIST_HOSTS, fetcher(PARAM_WHITE_LIST_HOSTS))
    }

    override fun onUpdateNormalConfig(reader: IAdConfig.Reader) {
        ALog.getInstance().d(TAG, "onUpdateNormalConfig()")
        // An absent or non-numeric value becomes 0, which leaves downloads enabled; for example
        // "1" turns blocking on, while "true" gives null from toIntOrNull and so yields 0.
        disableLandingPageDownload  = reader
                .getString(PARAM_DISABLE_LANDING_PAGE_DOWNLOAD , "")
                ?.toIntOrNull() ?: 0
        appMarketSchemeList = reader
                .getString(PARAM_APP_MARKET_SCHEME, DEFAULT_APP_MARKET_SCHEMES)
                ?.split(",") ?: emptyList()
        hostWhiteList = reader.getString(PARAM_WHITE_LIST_HOSTS, DEFAULT_HOST_WHITE_LIST)
                ?.split(",") ?: emptyList()
    }

    /**
     * 控制当前页面是否可被下载
     *
     * @param url 当前页面链接
     * @return true，表示当前页面不能下载。
     *         false，表示当前页面可以下载。该方法不检测是否有对应的多媒体资源（图片、视频）。
     * */
    @JvmStatic
    fun isDisabledForCurrentPage(url: String?) : Boolean {
        // Blocking needs the switch at exactly 1 and a host that neither helper accepts; a null or
        // unparsable URL fails both host checks, so it is blocked whenever the switch is on.
        return disableLandingPageDownload == 1
                && !isWhiteList(url)
                && !isQQDomain(url)
    }

    private fun isWhiteList(url: String?) : Boolean {
        if (null == url) {
            return false
        }
        val host = getHostOrNull(url) ?: return false
        // Hosts compare ignoring case but must equal a list entry exactly, so subdomains of a
        // listed host are not covered.
        return hostWhiteList.any { host.equals(it, true) }
    }

    private fun isQQDomain(url: String?) : Boolean {
        if (null == url) {
            return false
        }
        val host = getHostOrNull(url) ?: return false
        return host.startsWith("qq.com", true)
                || host.endsWith("qq.com", true)
    }

    /**
     * 控制是否跳转到应用市场。
     *
     * @param url 当前 url 链接。
     * @return true，表示当前跳转会启动应用市场
     *         false，表示当前跳转不会启动应用市场
     * */
    @JvmStatic
    fun isNavigateToMarket(url: String?) : Boolean {
        if (null == url) {
            return false
        }
        val urlInLowerCase = url.trim()
        // Empty entries, such as the one an empty config string splits into, are dropped because
        // every string starts with ""; the trimmed URL is matched against each remaining scheme
        // prefix ignoring case.
        return appMarketSchemeList
                .filter { it.isNotEmpty() }
                .any { urlInLowerCase.startsWith(it, true) }
    }

    @JvmStatic
    fun toggle() {
        // Maps 0 to 1 and 1 to 0, switching blocking on or off for later isDisabledForCurrentPage
        // calls.
        disableLandingPageDownload = (disableLandingPageDownload + 1) % 2
    }
}

/**
 * Any exception while parsing is logged and turned into null, which both host checks treat as no
 * match.
 */
private fun getHostOrNull(url: String) : String? {
    return try {
        Uri.parse(url).host
    } catch (e: Exception) {
        ALog.getInstance().e("parse url host failed : $url", e)
        null
    }
}
