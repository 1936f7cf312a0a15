/*
 * Reports follow-related exposure, click and success events. Every public method goes through the
 * private track, which adds uid, module "follow" and the current extraProp, then the method's own
 * keys, and sends an ei event when a context exists. extraProp is shared state set by setExtraProp
 * and switched by the owner's lifecycle: restored on resume and cleared on pause.
 */
package com.tencent.qqsports.common.attend

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.tencent.qqsports.boss.WDKBossStat
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr
import com.tencent.qqsports.servicepojo.account.AttendStatus
import com.tencent.qqsports.servicepojo.feed.HomeFeedItem

import java.util.Properties

/**
 * 关注track
 */
object AttendTrack {
    /**
     * One value for the whole process; the most recent setExtraProp call or resume decides which
     * map every event carries.
     */
    private var extraProp:Map<String, String>? = null
    /**
     * The map applies at once; afterwards the observer sets it again on each ON_RESUME and nulls
     * it on ON_PAUSE, so with several owners the last one resumed wins.
     */
    fun setExtraProp(lifecycleOwner: LifecycleOwner, extraProp:Map<String, String>?){
        this.extraProp = extraProp
        lifecycleOwner.lifecycle.addObserver(object :LifecycleObserver{
            // Receives every lifecycle event, but only resume and pause change state.
            @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
            fun anyEvent(owner: LifecycleOwner, event:Lifecycle.Event){
                if(event == Lifecycle.Event.ON_RESUME){
                    AttendTrack.extraProp = extraProp
                }else if(event == Lifecycle.Event.ON_PAUSE){
                    AttendTrack.extraProp = null
                }
            }


        })
    }
    @JvmStatic
    fun followHorizonSubWrapperExp(context: Context?, pvName: String?, followStatus: String?, isCpAuthor: Boolean, item:HomeFeedItem<Any>?, reportId:String?) = track(context, "exp", "follow") {
        add(it, "PagesName", pvName)
        add(it, "BtnName", getFollowStatusValue(followStatus, isCpAuthor, true))
        WDKBossStat.putKeValueToProperty(it, item?.getSubReportMap(reportId))
    }
    @JvmStatic
    fun avatarClick(context: Context?, uidInteraction: String?) = track(context, "click", "follow") {
        add(it, "BtnName", "cell_profile")
        add(it, "uid_interaction", uidInteraction)
    }

    @JvmStatic
    @JvmOverloads
    fun followExp(context: Context?, pvName: String?, uidInteraction: String?, followStatus: String?, isCpAuthor: Boolean, isFeedList: Boolean = false) = track(context, "exp", "follow") {
        add(it, "PagesName", pvName)
        add(it, "BtnName", getFollowStatusValue(followStatus, isCpAuthor, isFeedList))
        add(it, "uid_interaction", uidInteraction)
    }

    @JvmStatic
    @JvmOverloads
    fun followClick(context: Context?, pvName: String?, uidInteraction: String?, followStatus: String?, isCpAuthor: Boolean, isFeedList: Boolean = false) = track(context, "click", "follow") {
        add(it, "PagesName", pvName)
        add(it, "BtnName", getFollowStatusValue(followStatus, isCpAuthor, isFeedList))
        add(it, "uid_interaction", uidInteraction)
    }

    @JvmStatic
    @JvmOverloads
    fun followSuccess(context: Context?, pvName: String?, uidInteraction: String?, followStatus: String?, isCpAuthor: Boolean, isFeedList: Boolean = false) = track(context, "success", "follow") {
        add(it, "PagesName", pvName)
        add(it, "BtnName", getFollowStatusValue(followStatus, isCpAuthor, isFeedList))
        add(it, "uid_interaction", uidInteraction)
    }

    @JvmStatic
    @JvmOverloads
    fun getFollowStatusValue(followStatus: String?, isCpAuthor: Boolean, isFeedList: Boolean = false): String{
        return when {
            AttendStatus.isFans(followStatus) -> "cell_follow_mutual"
            AttendStatus.isUnAttend(followStatus) -> getUnAttendStatus(isCpAuthor, isFeedList)
            // Mutual and one-way attended states share the same unfollow labels.
            AttendStatus.isAttendMutual(followStatus) || AttendStatus.isAttendOnly(followStatus) -> getAttendStatus(isCpAuthor, isFeedList)
            else -> ""
        }
    }

    @JvmStatic
    fun redUpdate(context: Context?) = track(context, "exp", "follow") {
        add(it, "BtnName", "cell_red_update")
    }

    /**
     * isCpAuthor takes precedence over isFeedList; for example, true with true gives
     * "cell_cp_unfollow".
     */
    private fun getAttendStatus(isCpAuthor: Boolean, isFeedList: Boolean): String{
        return if(isCpAuthor){
            "cell_cp_unfollow"
        }else if(isFeedList){
            "cell_post_unfollow"
        }else{
            "cell_unfollow"
        }
    }

    private fun getUnAttendStatus(isCpAuthor: Boolean, isFeedList: Boolean): String{
        return when {
            isCpAuthor -> "cell_cp_follow"
            isFeedList -> "cell_post_follow"
            else -> "cell_follow"
        }
    }

    /**
     * The base keys and extraProp are added before propBuild, so each method's own keys are
     * written last.
     */
    private fun track(context: Context?, eventType:String? = "click", eiName:String? = "follow", propBuild: (Properties)->Unit){
        val properties = WDKBossStat.obtainProperty()
        add(properties, "uid", LoginModuleMgr.getUid())
        add(properties, "module", "follow")
        WDKBossStat.putKeValueToProperty(properties, extraProp)
        propBuild.invoke(properties)
        // A null context only logs the BtnName and drops the event.
        context ?: Loger.i("Track","track when context is null:${properties.getProperty("BtnName")}")
        context?.let {
            WDKBossStat.trackEiEvent(it, eiName, eventType, properties)
        }
    }
    private fun add(properties:Properties, key:String?, value:String?){
        WDKBossStat.putKeValueToProperty(properties, key, value)
    }


}
