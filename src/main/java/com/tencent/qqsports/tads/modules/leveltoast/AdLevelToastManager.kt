/*
 * Keeps an in-memory pool of ad orders for a level toast and swaps a badge and an ad image into an
 * existing toast view. needLoadFromNetwork decides whether to fetch and stores that answer in
 * processingLock, so preloadFromDatabase skips while a request is pending. onResponseFromNetwork
 * then clears the lock, records the request time, saves the orders and preloads their images. Only
 * models whose image preload succeeds enter loadedAdData, which tryInjectAd reads to pick the
 * least-exposed order. The returned listener sends exposure pings and saves the raised count when
 * the toast shows.
 */
package com.tencent.qqsports.tads.modules.leveltoast

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.drawable.ScalingUtils
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.DateUtil
import com.tencent.qqsports.config.sp.SharedPreferencesUtils
import com.tencent.qqsports.imagefetcher.IImagePreLoadListener
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.tads.R
import com.tencent.qqsports.tads.common.config.AdConfig
import com.tencent.qqsports.tads.common.data.AdOrder
import com.tencent.qqsports.tads.common.data.AdPoJo
import com.tencent.qqsports.tads.common.report.ping.AdPing
import com.tencent.qqsports.tads.common.util.ALog
import com.tencent.qqsports.tads.common.util.AdCommonUtil
import com.tencent.qqsports.tads.extensions.executeAsyncTask
import com.tencent.qqsports.tads.extensions.getPx
import com.tencent.qqsports.tads.extensions.overridePadding
import com.tencent.qqsports.tads.modules.leveltoast.database.AdLevelDatabase
import com.tencent.qqsports.tads.modules.leveltoast.database.entity.AdLevelModel
import java.util.concurrent.atomic.AtomicBoolean

object AdLevelToastManager {

    /**
     * Wraps the message of a failed database read or write so it can be reported through
     * AdPing.doExceptionPing.
     */
    class ModifyDatabaseException(message: String?) : Exception(message)

    /**
     * Returned by tryInjectAd; the caller invokes onShow when the toast is displayed, which pings
     * exposure and saves the new count.
     */
    interface OnAdLevelToastShowListener {
        fun onShow()
    }

    private const val TAG = "AdLevelToastManager"

    private const val AD_LOGO_WIDTH_DP = 50
    private const val AD_LOGO_HEIGHT_DP = 36

    private const val BADGE_WIDTH_DP = 92
    private const val BADGE_HEIGHT_DP = 42

    private const val TEXT_LEFT_PADDING_DP = 79

    /**
     * A stored default of 0 is never today, so a first launch always asks for a network request.
     */
    private fun isToday(timeStamp: Long) = DateUtil.isSameDay(timeStamp, System.currentTimeMillis())

    private fun Long.toDate(format: String) = DateUtil.convertTime(this, format)

    /**
     * True from a positive needLoadFromNetwork answer until the response arrives or a database
     * load finishes.
     */
    private val processingLock = AtomicBoolean(false)

    // 记录上次成功同步广告的时间
    private const val LAST_REQUEST_DATE = "key.last.request.successful.date"

    // 记录广告列表内存数据
    private val loadedAdData: MutableList<AdLevelModel> = mutableListOf()

    /**
     * Memory data wins; otherwise returns true only when the last successful sync was on another
     * day, for example yesterday 23:59 gives true.
     */
    @JvmStatic
    fun needLoadFromNetwork(): Boolean {
        // 如果内存有数据, 则无需请求网络
        if (loadedAdData.isNotEmpty()) {
            return false
        }
        // 一天只请求一次
        val lastRequestTimeStamp =
            SharedPreferencesUtils.getInstance(CApplication.getAppContext())
                .getLong(LAST_REQUEST_DATE, 0L)
        // apply returns the Boolean itself, so the lock always equals the answer, and a false
        // answer also clears it.
        return (!isToday(lastRequestTimeStamp))
            .apply {
                // 标记正在向服务器请求
                processingLock.set(this)
            }
    }

    /**
     * 预加载数据库数据
     */
    @JvmStatic
    fun preloadFromDatabase() {
        // 如果正在请求网络数据, 或者有内存数据, 则放弃该过程
        if (processingLock.get() || loadedAdData.isNotEmpty()) {
            return
        }
        ALog.getInstance().d(TAG, "load data from database")
        // Three blocks go to executeAsyncTask: the background work, the error handler, and a third
        // block that clears the lock.
        executeAsyncTask({
            val context = CApplication.getAppContext()
            val dao = AdLevelDatabase.getDatabase(context).adLevelDao()

            // The key uses the same yyyy-MM-dd format that onResponseFromNetwork stores, so only
            // rows saved today are loaded.
            val should = System.currentTimeMillis().toDate("yyyy-MM-dd")

            val result = dao.getAdLevelModelListAt(should)
            ALog.getInstance().d(TAG, "fetch [${result.size}] from database")
            result.forEach {
                preloadResource(it)
            }
        }, {
            AdPing.doExceptionPing(ModifyDatabaseException(it.message), "fetch failed")
        }, {
            processingLock.set(false)
        })
    }

    /**
     * 请求成功, 更新数据库, 预加载资源
     */
    @JvmStatic
    fun onResponseFromNetwork(adOrders: List<AdPoJo>?) {
        // Cleared even for a null or empty response, so a later database preload can still run.
        processingLock.set(false)
        // Saved before the orders are checked, so an empty response still counts as today's
        // request and blocks another until tomorrow.
        SharedPreferencesUtils.getInstance(CApplication.getAppContext())
            .set(LAST_REQUEST_DATE, System.currentTimeMillis())
        ALog.getInstance().d(TAG, "received ad orders size is ${adOrders?.size ?: 0}")
        val today = System.currentTimeMillis().toDate("yyyy-MM-dd")
        // Entries that are not AdOrder are dropped; each kept order gets today's date and an
        // exposure count of 0.
        val orders = adOrders?.filterIsInstance<AdOrder>()?.map {
            AdLevelModel(it.oid, today, 0, it)
        }
        // 没有广告订单, 不覆写
        if (orders.isNullOrEmpty()) {
            ALog.getInstance().d(TAG, "orders invalid or empty, return")
            return
        }
        executeAsyncTask({
            val context = CApplication.getAppContext()
            val dao = AdLevelDatabase.getDatabase(context).adLevelDao()
            dao.insert(orders)
        }, {
            AdPing.doExceptionPing(ModifyDatabaseException(it.message), "insert failed")
        })
        // Preloading starts at once on the calling thread and does not wait for the asynchronous
        // insert.
        orders.forEach {
            preloadResource(it)
        }
    }

    /**
     * The model joins loadedAdData only when the callback reports a non-empty url; a failure only
     * logs.
     */
    private fun preloadResource(model: AdLevelModel) {
        ALog.getInstance().d(TAG, "preload ${model.adOrder.resourceUrl0}")
        // 预加载广告
        ImageFetcher.preloadImage(model.adOrder.resourceUrl0, getPx(AD_LOGO_WIDTH_DP),
            getPx(AD_LOGO_HEIGHT_DP), object : IImagePreLoadListener {
                override fun onImagePreLoaded(fetchUrl: String?) {
                    ALog.getInstance().d(TAG, "preload $fetchUrl success")
                    if (fetchUrl.isNullOrEmpty()) {
                        onImagePreLoadFailed(fetchUrl)
                    } else {
                        loadedAdData.add(model)
                    }
                }

                override fun onImagePreLoadFailed(fetchUrl: String?) {
                    ALog.getInstance().d(TAG, "preload $fetchUrl failed")
                }
            })
    }

    /**
     * Reduces over a snapshot, and strict > keeps the earlier model on ties: counts [2, 1, 1] pick
     * the second model. Returns null when the list is empty.
     */
    private fun fetchAdLevelModelFair(): AdLevelModel? {
        // 选择曝光次数最少的广告
        return loadedAdData.toList().reduceOrNull { accumulator, adLevelModel ->
            if (accumulator.exposeCount > adLevelModel.exposeCount) {
                adLevelModel
            } else {
                accumulator
            }
        }
    }

    /**
     * Returns null when the config switch is off, the view is null, no data is loaded or any of
     * the three ids is missing; otherwise it changes the view and returns a listener.
     */
    @JvmStatic
    fun tryInjectAd(
            context: Context, view: View?,
            ggGroupId: Int, adLogoId: Int, paddingViewId: Int
    ): OnAdLevelToastShowListener? {
        // 节能品牌广告开关关闭时, 不注入广告
        val freshConfig = AdConfig.getInstance()
        if (!freshConfig.isEnableEnergyBrandAd) {
            ALog.getInstance().d(TAG, "disabled, return")
            return null
        }

        ALog.getInstance().d(TAG, "injectAd($view, $ggGroupId, $adLogoId, $paddingViewId)")

        // 如果没有原始布局或者没有数据, 则放弃该过程
        if (view == null || loadedAdData.isEmpty()) {
            return null
        }

        return fetchAdLevelModelFair()?.let { adLevelModel ->
            val originalAdGroup = view.findViewById<View>(ggGroupId) as? ViewGroup
            val originalAdLogo = view.findViewById<View>(adLogoId) as? ImageView
            val originalAdPadding = view.findViewById<View>(paddingViewId)
            if (originalAdGroup == null || originalAdLogo == null || originalAdPadding == null) {
                return null
            }
            // Makes room for the wider badge, which replaces the original logo image at the new
            // size.
            originalAdPadding.overridePadding(getPx(TEXT_LEFT_PADDING_DP))
            originalAdLogo.layoutParams.width = getPx(BADGE_WIDTH_DP)
            originalAdLogo.layoutParams.height = getPx(BADGE_HEIGHT_DP)

            // 设置节能品牌广告徽章
            originalAdLogo.setImageResource(R.drawable.ad_level_badge)

            // 原始广告位添加广告
            var injectedAdLogo =
                originalAdGroup.findViewById<View>(R.id.ad_level_toast_logo) as? RecyclingImageView
            // Looks the injected view up by id, so repeated calls on the same group reuse one
            // image view instead of adding another.
            if (injectedAdLogo == null) {
                injectedAdLogo = RecyclingImageView(originalAdGroup.context).apply {
                    this.id = R.id.ad_level_toast_logo
                    this.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                }
                // Inserted at the original logo's child index, which places it just before that
                // logo.
                originalAdGroup.addView(
                    injectedAdLogo,
                    originalAdGroup.indexOfChild(originalAdLogo),
                    ViewGroup.LayoutParams(getPx(AD_LOGO_WIDTH_DP), getPx(AD_LOGO_HEIGHT_DP))
                )
            }

            ImageFetcher.loadImage(injectedAdLogo, adLevelModel.adOrder.resourceUrl0)

            // Only a non-null tag matters; isAdInjected reads it.
            view.setTag(R.id.ad_level_toast_injected, Any())
            ALog.getInstance().d(TAG, "injected $adLevelModel")

            object : OnAdLevelToastShowListener {
                override fun onShow() {
                    doAdvertExpose(adLevelModel)
                    // This model is the same object held in loadedAdData, so the next fair pick
                    // sees the higher count before the database write finishes.
                    adLevelModel.exposeCount += 1
                    executeAsyncTask({
                        val dao = AdLevelDatabase.getDatabase(context).adLevelDao()
                        dao.insert(adLevelModel)
                    }, {
                        AdPing.doExceptionPing(ModifyDatabaseException(it.message), "update failed")
                    })
                }
            }
        }
    }

    /**
     * Clears the pv and exposure flags before pinging, then sets isExposured, isImgLoadSuc and the
     * recorded flag after the pings.
     */
    private fun doAdvertExpose(model: AdLevelModel) {
        model.adOrder.isPv = false
        model.adOrder.isOriginExposured = false
        model.adOrder.isExposured = false

        // pv曝光
        AdPing.pingPv(model.adOrder)

        // With IAB pinging on, SSP orders also get an origin exposure ping; both branches send the
        // normal exposure ping.
        if (AdConfig.getInstance().isIabPing) {
            if (AdCommonUtil.isSspOrder(model.adOrder.orderSource)) {
                // 真实曝光
                AdPing.pingOriginExposure(model.adOrder)
            }

            // 曝光上报
            AdPing.pingExposure(model.adOrder)
        } else {
            AdPing.pingExposure(model.adOrder)
        }

        model.adOrder.isImgLoadSuc = true
        model.adOrder.setIsSucRecorded(false)
        model.adOrder.isExposured = true
        AdCommonUtil.onAdShow(model.adOrder)
    }

    /**
     * Null views and views never passed through a full tryInjectAd give false.
     */
    @JvmStatic
    fun isAdInjected(view: View?) = view?.getTag(R.id.ad_level_toast_injected) != null

    /**
     * Converts the 37 dp sum to pixels through getPx.
     */
    @JvmStatic
    fun getBadgeLottieAnimationStartOffset() = getPx(16 + 21)
}
