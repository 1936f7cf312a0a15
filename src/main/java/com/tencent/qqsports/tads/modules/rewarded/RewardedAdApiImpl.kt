/*
 * Implements the rewarded-ad interface as a singleton that checks the network and its arguments
 * before passing load and show requests to the shared RewardedAdManager. Loading sends entranceId
 * and channel to the manager and reports 1 or 0, with a message, through LoadCallback. Showing
 * plays whatever ad the manager's current session holds. Manager events are turned into
 * ShowCallback calls: the show result, a close report with seconds watched and whether playback
 * ended, and the reward grant.
 */
package com.tencent.qqsports.tads.modules.rewarded

import android.app.Activity
import android.content.Context
import com.tencent.ams.xsad.rewarded.RewardItem
import com.tencent.ams.xsad.rewarded.RewardedAd
import com.tencent.ams.xsad.rewarded.RewardedAdConfig
import com.tencent.ams.xsad.rewarded.RewardedAdError
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.lifecircle.ActivityManager
import com.tencent.qqsports.modules.interfaces.ad.IAdRewarded
import com.tencent.qqsports.tads.common.config.AdConfig
import com.tencent.qqsports.tads.modules.rewarded.impl.DefaultRewardedAdListener
import com.tencent.qqsports.tads.modules.rewarded.impl.DefaultRewardedAdLoadListener
import com.tencent.qqsports.tads.modules.rewarded.impl.DefaultRewardedInitializer
import com.tencent.qqsports.tads.thirdParty.mma.util.CommonUtil
import com.tencent.rewardedad.controller.RewardedAdManager

object RewardedAdApiImpl : IAdRewarded {

    private const val COMMON_ERROR_MESSAGE = "呀...服务器开小差了"
    private const val NO_NETWORK_MESSAGE = "暂无网络，请联网后重试"

    /**
     * Runs once, when the object is first used, so the SDK initializer has run before any load or
     * show call.
     */
    init {
        DefaultRewardedInitializer.initialize()
    }

    private fun networkAvailable(): Boolean {
        // A missing application context counts as no network, so both entry points then fail with
        // the offline message.
        val context: Context? = CApplication.getAppContext()
        return if (context != null) {
            CommonUtil.isNetWorkEnable(context)
        } else {
            false
        }
    }

    override fun loadRewardedAd(entranceId: String?, channel: String?, callback: IAdRewarded.LoadCallback?) {
        // The checks run in this order: network, entranceId, channel. The first one that fails
        // reports 0 with its message and returns without contacting the manager.
        if (!networkAvailable()) {
            callback?.onResult(0, NO_NETWORK_MESSAGE)
            return
        }

        if (entranceId.isNullOrEmpty()) {
            callback?.onResult(0, "参数错误(entranceId)，请检查")
            return
        }
        if (channel.isNullOrEmpty()) {
            callback?.onResult(0, "参数错误(channel)，请检查")
            return
        }

        val config = RewardedAdConfig.getInstance()
        // The shared SDK config is pointed at the server from AdConfig before every request, so a
        // changed address takes effect on the next load.
        config.adRequestUrl = AdConfig.getInstance().rtStreamAdServer

        val params = RewardedAd.LoadAdParams()
        params.entranceId = entranceId
        params.channel = channel
        RewardedAdManager.getInstance().loadAd(params, object : DefaultRewardedAdLoadListener() {
            override fun onAdLoaded(ad: RewardedAd) {
                // Each override calls super first, so the default listener's handling runs before
                // the caller is told.
                super.onAdLoaded(ad)
                callback?.onResult(1, null)
            }

            @Suppress("UNUSED_PARAMETER")
            override fun onAdFailedToLoad(ad: RewardedAd?, e: RewardedAdError?) {
                super.onAdFailedToLoad(ad, e)
                callback?.onResult(0, COMMON_ERROR_MESSAGE)
            }
        })
    }

    override fun showRewardedAd(context: Context?, maxUnlockTime: Int, callback: IAdRewarded.ShowCallback?) {
        if (!networkAvailable()) {
            callback?.onResult(0, NO_NETWORK_MESSAGE)
            return
        }

        val rewardedAdManager = RewardedAdManager.getInstance()
        // Falls back to the top activity when the given context is null or is not an Activity.
        var activity: Activity? = if (context is Activity) context else null
        if (activity ==  null) {
            activity = ActivityManager.getInstance().topActivity
        }
        val rewardedAd = rewardedAdManager.currentSession?.ad
        rewardedAdManager.showAd(activity, object : DefaultRewardedAdListener(rewardedAd) {
            // Set when playback completes and reported on close. A new listener is made for each
            // show, so the flag starts false every time.
            private var isPlayEnd: Boolean = false
            override fun onAdShowed() {
                super.onAdShowed()
                callback?.onResult(1, "展示成功")
            }

            override fun onAdShowFailed(e: RewardedAdError?) {
                super.onAdShowFailed(e)
                callback?.onResult(0, COMMON_ERROR_MESSAGE)
            }

            override fun onAdClosed(adSeenTime: Long) {
                super.onAdClosed(adSeenTime)
                // Integer division truncates milliseconds to whole seconds; for example, 15999 ms
                // reports 15.
                callback?.onViewClosed((adSeenTime / 1000).toInt(), isPlayEnd)
            }

            override fun onAdPlayComplete() {
                super.onAdPlayComplete()
                isPlayEnd = true
            }

            @Suppress("UNUSED_PARAMETER")
            override fun onUserEarnedReward(rewardItem: RewardItem?) {
                super.onUserEarnedReward(rewardItem)
                // maxUnlockTime is passed back unchanged as the reward value.
                callback?.onGetRewarded(maxUnlockTime)
            }
        }, maxUnlockTime)
    }
}
