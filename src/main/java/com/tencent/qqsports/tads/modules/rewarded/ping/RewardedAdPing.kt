/*
 * Sends exposure and click pings for rewarded video adverts through AdPing, choosing the event
 * type from the advert's order source. A gp order gets a standard event and an ssp order gets a
 * realtime event. One advert can match both checks and send two reports. Exposure is reported at
 * most once per advert, guarded by the advert's own exposure flag. Clicks are skipped when the
 * advert disables click reporting, and their events are built by generateClickEvent from URLs held
 * in AdConfig.
 */
package com.tencent.qqsports.tads.modules.rewarded.ping

import com.tencent.qqsports.tads.common.config.AdConfig
import com.tencent.qqsports.tads.common.data.IAdvert
import com.tencent.qqsports.tads.common.report.ping.AdPing
import com.tencent.qqsports.tads.common.report.ping.PingEvent
import com.tencent.qqsports.tads.common.util.AdCommonUtil
import com.tencent.qqsports.tads.common.util.AdStrUtil

/**
 * Description: 激励视频的一些ping数据上报相关方法
 */
object RewardedAdPing {
    /**
     * 激励视频广告曝光上报
     */
    @JvmStatic
    fun doPureExposePing(advert: IAdvert?) {
        if (advert != null && !advert.hasExposured()) {
            // The flag is set before any ping is sent, so a second call for the same advert
            // returns without reporting anything.
            advert.setIsExposured(true)
            if (AdCommonUtil.isGpOrder(advert.orderSource)) {
                AdPing.doPing(PingEvent.createPingEvent(advert))
            }
            if (AdCommonUtil.isSspOrder(advert.orderSource)) {
                // createRtPingEvent can return null, and apply then does not run; exposure uses
                // reportType 1, while the ssp click below uses 2.
                AdPing.doPing(PingEvent.createRtPingEvent(advert)?.apply { reportType = 1 })
            }
        }
    }

    /**
     * 激励视频广告点击上报
     */
    @JvmStatic
    fun doPureClickPing(advert: IAdvert?) {
        if (advert != null && !advert.hasDisableReportClick()) {
            if (AdCommonUtil.isGpOrder(advert.orderSource)) {
                // Without an http click URL only this report is skipped; the ssp check below still runs.
                AdConfig.getInstance().clickUrl?.takeIf { AdCommonUtil.isHttp(it) }?.let { url ->
                    val params = PingEvent.createClickParams(advert)
                    val event = generateClickEvent(url, params)
                    event.isInner = true
                    AdPing.doPing(event)
                }
            }

            if (AdCommonUtil.isSspOrder(advert.orderSource)) {
                // As with the gp branch, a missing or non-http realtime click URL silently skips
                // only this report.
                AdConfig.getInstance().clickRtUrl?.takeIf { AdCommonUtil.isHttp(it) }?.let {
                    val params = PingEvent.createRtClickParams(advert)
                    val event = generateClickEvent(it, params)
                    event.isInner = true
                    event.reportType = 2
                    AdPing.doPing(event)
                }
            }
        }
    }

    /**
     * 生成点击上报的PingEvent事件
     */
    private fun generateClickEvent(url: String, params: String): PingEvent {
        // With POST the URL and params travel separately; with GET the params are appended to the
        // URL after checkReportGetUrl processes it.
        return if (AdConfig.getInstance().isReportByPost()) {
            PingEvent(url, params, 0, true)
        } else {
            PingEvent(AdStrUtil.checkReportGetUrl(url) + params)
        }
    }
}
