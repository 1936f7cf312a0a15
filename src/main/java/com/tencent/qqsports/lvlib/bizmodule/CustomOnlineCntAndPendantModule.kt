/*
 * Drives the online-count and pendant component of a live room. After inflation it builds the
 * component from the slot view, then registers itself as the pendant listener and as the count's
 * click handler. On entering a room it records the room id and anchor uid, then subscribes to
 * broadcast and link-mic events; on exit it unsubscribes. Broadcast messages go either to the pv
 * counter or to the three pendant handlers. Pendant clicks, exposures and fold toggles report
 * tracking events with the ids captured on entry, so callbacks before onEnterRoom send -1 and
 * null.
 */
package com.tencent.qqsports.lvlib.bizmodule

import android.view.View

import androidx.lifecycle.Observer

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.LiveSdkConfig
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.boss.WDKLivePendantEvent
import com.tencent.qqsports.lvlib.floatwindow.LiveFloatWindowUtils
import com.tencent.qqsports.lvlib.pojo.LivePendantItemPO
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsAudLinkMicModeEvent
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastEvent
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastMsg
import com.tencent.qqsports.lvlib.uicomponent.component.IOnlineCntAndPendantComponent
import com.tencent.qqsports.lvlib.uicomponent.component.IPendantOperationListener
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.CustomClickEvent
import com.tencent.qqsports.lvlib.utils.LiveUriUtils
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager

class CustomOnlineCntAndPendantModule : RoomBizModule(), IPendantOperationListener {
    companion object {
        private const val TAG = "CustomOnlineCntAndPendantModule"
    }

    private var pendantComponent: IOnlineCntAndPendantComponent? = null
    /**
     * Stays -1 until onEnterRoom finds enter-room info, and tracking calls send whatever value it
     * holds.
     */
    private var roomId: Long = -1           // 直播间Id
    /**
     * Taken from the anchor's head URL through LiveUriUtils; null until onEnterRoom runs.
     */
    private var anchorSportsUid: String? = null    // 主播Uid

    /**
     * The pv check runs first, so a message flagged as both pv and pendant only updates the count.
     */
    private val mObserver = Observer<SportsBroadcastEvent> { event ->
        Loger.i(TAG, "-->mObserver#onChanged()-msg:${event?.msg}")
        if (event?.msg?.isPVType == true) {
            updatePv(event?.msg?.pv)
        } else if (event?.msg?.isPendantType == true) {
            handlePendantMsg(event?.msg)
        }
    }

    /**
     * If the component is not inflated yet, the safe call drops the mode change.
     */
    private val mLinkMicObserver = Observer<SportsAudLinkMicModeEvent> { event ->
        Loger.i(TAG, "-->mLinkMicObserver#onChanged()-msg:${event?.isInLinkMicMode}")
        event?.apply {
            pendantComponent?.handleLinkMicMode(isInLinkMicMode)
        }
    }

    override fun onInflateComponent() {
        super.onInflateComponent()
        // The component is mounted under the slot view in rootView; events that arrive before this
        // point are dropped by the null-safe calls.
        pendantComponent = componentFactory.getComponent(IOnlineCntAndPendantComponent::class.java)
                .setRootView(rootView.findViewById(R.id.custom_online_and_pendant_slot)).build()
        pendantComponent?.setPendantItemOperationListener(this)
        pendantComponent?.setOnlineCountClickListener(View.OnClickListener {
            onPvButtonClick()
        })
    }

    override fun onEnterRoom(z: Boolean) {
        super.onEnterRoom(z)
        roomBizContext?.getEnterRoomInfo()?.let {
            roomId = it.roomId
        }
        anchorSportsUid = LiveUriUtils.getUid(roomBizContext?.getAnchorInfo()?.headUrl)
        // The same observer instances are handed to removeObserver in onExitRoom, which is why
        // they are kept as fields and not created inline.
        event.observe(SportsBroadcastEvent::class.java, mObserver)
        event.observe(SportsAudLinkMicModeEvent::class.java, mLinkMicObserver)
    }

    override fun onExitRoom(z: Boolean) {
        super.onExitRoom(z)
        event.removeObserver(SportsBroadcastEvent::class.java, mObserver)
        event.removeObserver(SportsAudLinkMicModeEvent::class.java, mLinkMicObserver)
    }

    private fun updatePv(pvNum: Long?) {
        Loger.i(TAG, "-->updatePv()--pvNum:$pvNum")
        // A null pv is ignored, leaving the displayed count unchanged.
        pvNum?.let {
            pendantComponent?.setPvCount(pvNum)
        }
    }

    private fun handlePendantMsg(msg: SportsBroadcastMsg?) {
        // All three parts are passed on every pendant message, even when null; what null means is
        // left to the component.
        pendantComponent?.handlePendantTxt(msg?.pendantTxt)
        pendantComponent?.handlePendantPicOne(msg?.pendantPicOne)
        pendantComponent?.handlePendantPicTwo(msg?.pendantPicTwo)
    }

    override fun onPendantItemClick(item: LivePendantItemPO?) {
        Loger.d(TAG, "->onPendantItemClick()-item:$item")
        if (item == null) {
            return
        }
        // Only the audience app navigates, and only after the float-window permission request; the
        // tracking below runs in either app.
        if (LiveSdkConfig.isAudienceApp()) {
            LiveFloatWindowUtils.requestPermissionAndJump(true, context) {
                JumpProxyManager.getInstance().jumpToActivity(context, item.jumpData)
            }
        }
        // Text items report their text, while picture items report jump data, with upper and lower
        // told apart by the operation string; the final true marks a click.
        if (item.isTypeTxt) {
            WDKLivePendantEvent.trackPendantTxtEvent(item.text, roomId, LoginModuleMgr.getUid(),
                    anchorSportsUid, "cell_pendant_bulletin", true)
        } else if (item.isTypePicOne) {
            WDKLivePendantEvent.trackPendantPicEvent(item.jumpData, roomId,
                    LoginModuleMgr.getUid(), anchorSportsUid, "cell_pendant_picture_upper", true)
        } else if (item.isTypePicTwo) {
            WDKLivePendantEvent.trackPendantPicEvent(item.jumpData, roomId,
                    LoginModuleMgr.getUid(), anchorSportsUid, "cell_pendant_picture_lower", true)
        }
    }

    override fun onPendantItemExp(item: LivePendantItemPO?) {
        Loger.d(TAG, "->onPendantItemExp()-item:$item")
        if (item == null) {
            return
        }
        // Same branching as the click handler, but the final false marks an exposure, not a click.
        if (item.isTypeTxt) {
            WDKLivePendantEvent.trackPendantTxtEvent(item.text, roomId, LoginModuleMgr.getUid(),
                    anchorSportsUid, "cell_pendant_bulletin", false)
        } else if (item.isTypePicOne) {
            WDKLivePendantEvent.trackPendantPicEvent(item.jumpData, roomId,
                    LoginModuleMgr.getUid(), anchorSportsUid, "cell_pendant_picture_upper", false)
        } else if (item.isTypePicTwo) {
            WDKLivePendantEvent.trackPendantPicEvent(item.jumpData, roomId,
                    LoginModuleMgr.getUid(), anchorSportsUid, "cell_pendant_picture_lower", false)
        }
    }

    override fun onPendantTxtBtnClick(item: LivePendantItemPO?, isUnfold: Boolean) {
        Loger.d(TAG, "->onPendantTxtBtnClick()-item:$item")
        if (item == null) {
            return
        }
        // For example, isUnfold true sends cell_pendant_bulletin_unfold, tracked with the click
        // flag true.
        val optType = if (isUnfold) "cell_pendant_bulletin_unfold" else "cell_pendant_bulletin_fold"
        WDKLivePendantEvent.trackPendantTxtEvent(item.text, roomId, LoginModuleMgr.getUid(),
                anchorSportsUid, optType, true)
    }

    private fun onPvButtonClick() {
        // In the audience app a count click does nothing; the anchor app posts CustomClickEvent(0)
        // on the room event bus.
        if (LiveSdkConfig.isAnchorApp()) {
            event.post(CustomClickEvent(0))
        }
    }
}
