/*
 * Sets up the rewarded ad manager with the app context, an on/off switch read from the splash
 * config, a loader helper and a bridge to SLog. The loader helper calls back into this object.
 * getAdReqData builds the request JSON through generateAdRequestData. parseExtra wraps the results
 * of parseTadOrder on the order JSON and parseIAdvert on the raw result string in a
 * DefaultRewardedExtra. parseIAdvert runs the ad list through a private transfer subclass only to
 * read back its parsed channel and order maps. checkListenerStatus and clearIfSet install and
 * remove LeakProofListener on SplashManager, which reads the current session's extra to open
 * landing pages.
 */
package com.tencent.qqsports.tads.modules.rewarded.impl

import android.content.Context
import android.text.TextUtils
import com.tencent.ads.landing.AdLandingPageActivity
import com.tencent.ams.adcore.utility.SLog
import com.tencent.ams.adcore.utility.WorkThreadManager
import com.tencent.ams.adcore.wechat.WechatManager
import com.tencent.ams.splash.core.SplashManager
import com.tencent.ams.splash.data.OrderParser
import com.tencent.ams.splash.data.RotInfo
import com.tencent.ams.splash.data.TadOrder
import com.tencent.ams.splash.service.SplashConfig
import com.tencent.ams.splash.service.SplashData
import com.tencent.ams.splash.utility.TadUtil
import com.tencent.ams.xsad.rewarded.utils.LogSupport
import com.tencent.qqsports.ams.SportOrderParser
import com.tencent.qqsports.common.lifecircle.ActivityManager
import com.tencent.qqsports.tads.common.AdAppInfoManager
import com.tencent.qqsports.tads.common.data.AdOrder
import com.tencent.qqsports.tads.common.data.ChannelAdItem
import com.tencent.qqsports.tads.common.data.IAdvert
import com.tencent.qqsports.tads.common.util.ALog
import com.tencent.qqsports.tads.common.util.AdCommonUtil
import com.tencent.qqsports.tads.common.util.AdStrUtil
import com.tencent.qqsports.tads.common.util.AdWXUtil
import com.tencent.qqsports.tads.injector.AppAdServiceManager
import com.tencent.qqsports.tads.stream.request.AbstractSspRequestTransfer
import com.tencent.qqsports.tads.stream.request.AdParser
import com.tencent.rewardedad.controller.RewardedAdManager
import com.tencent.rewardedad.controller.loader.IRewardedLoaderHelper
import java.util.concurrent.ExecutorService
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * @description: default rewarded ad sdk initializer
 */
object DefaultRewardedInitializer {

    /**
     * Fills in the WeChat app id and the landing page class only when they are unset, so values
     * already configured are kept, then registers all callbacks with RewardedAdManager.
     */
    fun initialize() {
        val wxManager = WechatManager.getInstance()
        if (wxManager.wxAppId.isNullOrEmpty()) {
            wxManager.wxAppId = "wxAppIdPlaceholder"
        }
        if (SplashManager.landingPageActivityClass == null) {
            SplashManager.landingPageActivityClass = AdLandingPageActivity::class.java
        }
        RewardedAdManager.getInstance().init(AdAppInfoManager.getInstance().application as Context, object : RewardedAdManager.RewardedAdSwitch {
            // Calls enableRewardedAd on each isEnabled call, so the switch follows the current
            // splash config value.
            override fun isEnabled(): Boolean {
                return SplashConfig.getInstance().enableRewardedAd()
            }
        }, object : IRewardedLoaderHelper {

            // One SportOrderParser instance is shared by every parseExtra call made on this
            // helper.
            private val parser = SportOrderParser()

            override fun getExecutorService(): ExecutorService {
                return WorkThreadManager.getInstance().immediateThreadPool
            }

            override fun generateRequestId(): String {
                return TadUtil.getUUID()
            }

            // Both parts come from the same response: json feeds the order parser and result feeds
            // the advert parser. The order part is never null, while the advert part is null when
            // no matching entry is found.
            override fun parseExtra(result: String?, json: JSONObject?): Any {
                return DefaultRewardedExtra(parseTadOrder(parser, json), parseIAdvert(result))
            }

            override fun getAdReqData(requestId: String): JSONObject? {
                return generateAdRequestData(requestId)
            }
        }, object : LogSupport {
            override fun v(tag: String, msg: String) {
                SLog.v(tag, msg)
            }

            override fun d(tag: String, msg: String) {
                SLog.d(tag, msg)
            }

            override fun i(tag: String, msg: String) {
                SLog.i(tag, msg)
            }

            override fun w(tag: String, msg: String) {
                SLog.w(tag, msg)
            }

            override fun e(tag: String, msg: String, e: Throwable) {
                SLog.e(tag, msg, e)
            }
        })
    }

    /**
     * Any JSONException while building yields null rather than a partly filled object, and
     * getAdReqData hands that null straight to the manager.
     */
    internal fun generateAdRequestData(requestId: String): JSONObject? {
        return try {
            val json = JSONObject()
            json.put("adtype", 0)
            json.put("pf", "aphone")
            json.put("app_channel", AdStrUtil.urlEncode(AdAppInfoManager.getInstance().installFrom))
            val extJson = JSONObject()
            val mobJson = JSONObject()
            // The request id goes into the body only in encrypted form, nested as ext.mob.mobstr.
            mobJson.put("mobstr", AdCommonUtil.getEncryptDataStr(requestId))
            extJson.put("mob", mobJson)
            json.put("ext", extJson)
            json.put("ver", AdAppInfoManager.getInstance().versionName)
            json.put("appversion", "210314")
            json.put("chid", 5)
            json.put("wxversion", AdWXUtil.getWXAppSupportAPI().toString())
            json.put("attri_device_info", SplashData.getAmsTraceIdsJson())
            json
        } catch (e: JSONException) {
            ALog.getInstance().e("Rewarded", "generate request data failed: ", e)
            null
        }
    }

    /**
     * Lets the given parser fill a fresh order without the flag it passes as false, then adds the
     * video report url and derives any missing identifiers.
     */
    internal fun parseTadOrder(parser: OrderParser, data: JSONObject?): DefaultRewardedAdOrder {
        val order = DefaultRewardedAdOrder()
        parser.parseOrder(order, data, false)

        data?.also {
            order.videoReportUrl = it.optString("video_report_url")
        }
        // This must run before the RotInfo default, because that default copies uoid. Example: oid
        // "A", cid "B" and an empty uoid give the uoid "A_B".
        if (TextUtils.isEmpty(order.uoid)) {
            order.uoid = "${order.oid}_${order.cid}"
        }
        // rotInfo 为空时补一个默认值
        if (order.rotInfo == null) {
            val rotInfo = RotInfo(order.oid)
            rotInfo.setUoid(order.uoid)
            rotInfo.setOrderType(1)
            order.rotInfo = rotInfo
        }
        return order
    }

    /**
     * Follows a chain in which any missing link returns null. The chain goes from the first
     * channel entry, to that entry's item for 78, to the order whose id is the item's order id at
     * index 0. The found order is then stamped with the channel key, loid, index and the item's
     * loc, server data and order source.
     */
    internal fun parseIAdvert(result: String?): IAdvert? {
        val dummyTransfer = DummyTransfer()
        AdParser.parseAdJson(JSONObject(result).optString("adList"), dummyTransfer)
        // only the first channel entry is used
        val entry = dummyTransfer.getChannelMap()?.entries?.firstOrNull() ?: return null
        val key = entry.key
        val item = entry.value?.getItem(78) ?: return null
        val order = dummyTransfer.getOrderMap()?.get(item.getOrderId(0)) ?: return null
        order.channel = key
        order.loid = 78
        order.index = 1
        order.loc = item.getLoc()
        order.serverData = item.getServerData(0)
        order.orderSource = item.getOrderSource(0)
        // rewarded ignore url params
        order.viewReportUrl = null
        order.mmaApiList = null
        order.mmaApiClkList = null
        order.mmaSdkClkList = null
        return order
    }

    /**
     * Only exposes channelMap and orderMap as filled by AdParser. Its dispatchResponse does
     * nothing and its slot array is null.
     */
    private class DummyTransfer : AbstractSspRequestTransfer("dummyRequestId") { // use dummy request id
        override fun dispatchResponse() {

        }

        override fun createSlotJsonArray(): JSONArray? {
            return null
        }

        fun getChannelMap(): Map<String, ChannelAdItem?>? {
            return channelMap
        }

        fun getOrderMap(): Map<String, AdOrder>? {
            return orderMap
        }
    }

    /**
     * Takes over a landing page open only when the current rewarded session's extra holds an
     * advert that is an AdOrder. In that case it starts the jump from the top activity and returns
     * true. Otherwise it returns false.
     */
    class LeakProofListener : SplashManager.OnOpenLandingPageListener {
        override fun jumpToAdLandingPage(url: String?, order: TadOrder?): Boolean {
            val currentSession = RewardedAdManager.getInstance().getCurrentSession()
            ((currentSession?.ad?.adData?.extra as? DefaultRewardedExtra)?.advert as? AdOrder)?.also {
                AppAdServiceManager.getAppAdService().obtainAdClickUtil()
                        .startRewardedAdJump(ActivityManager.getInstance().topActivity as Context,
                                url, it)
                return true
            }
            return false
        }
    }

    /**
     * Installs a LeakProofListener only when no listener is set, so an existing listener is never
     * replaced.
     */
    @JvmStatic
    fun checkListenerStatus() {
        if (SplashManager.getOnOpenLandingPageListener() == null) {
            SplashManager.setOnOpenLandingPageListener(LeakProofListener())
        }
    }

    /**
     * Clears the listener only when it is a LeakProofListener, so listeners set by other code stay
     * in place. Pairs with checkListenerStatus.
     */
    @JvmStatic
    fun clearIfSet() {
        if (SplashManager.getOnOpenLandingPageListener() is LeakProofListener) {
            SplashManager.setOnOpenLandingPageListener(null)
        }
    }
}
