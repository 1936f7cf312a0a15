/*
 * Connects the anchor's link-mic component to the room event bus. Once the component is inflated,
 * this module registers as its listener and turns the component's callbacks into posted events.
 * Closing posts CustomLinkMicAvModuleEvent(true) only while the link state is linking. A click on
 * a link-mic anchor opens a mini card only when the clicked uid matches the stored linked anchor.
 * After the room is entered, every FollowEvent is forwarded to the component if that component is
 * a CustomLinkMicComponentImpl.
 */
package com.tencent.qqsports.anchor.linkmic.module

import androidx.lifecycle.Observer
import com.tencent.ilive.linkmiccomponent_interface.LinkMicMediaInfo
import com.tencent.ilive.pages.room.bizmodule.AnchorLinkMicAVModule
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent
import com.tencent.ilive.pages.room.events.FollowEvent
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState
import com.tencent.qqsports.anchor.linkmic.component.CustomLinkMicAvModuleEvent
import com.tencent.qqsports.anchor.linkmic.component.CustomLinkMicComponentImpl
import com.tencent.qqsports.anchor.linkmic.component.ICustomOnLinkMicListener
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsAudLinkMicModeEvent
import com.tencent.qqsports.lvlib.utils.LiveLinkMicInfo

class CustomAnchorLinkMicAVModule : AnchorLinkMicAVModule(), ICustomOnLinkMicListener {

    /**
     * Follow events are dropped when the component is null or of another type.
     */
    private val followEventObserver = object : Observer<FollowEvent> {
        override fun onChanged(event: FollowEvent?) {
            (linkmicComponent as? CustomLinkMicComponentImpl)?.onRcvFollowEvent(event)
        }
    }

    override fun onInflateComponent() {
        super.onInflateComponent()
        // With a null component no listener is set, so the component cannot call back into this
        // module.
        linkmicComponent?.setLinkMicListener(this)
    }

    override fun onCloseLinkMic() {
        if (linkMicBizService?.getLinkingState() == LinkMicLinkingState.LINGKING) {
            getEvent().post(CustomLinkMicAvModuleEvent(true))
        }
    }

    override fun onClickLinkMicAnchor(mediaInfo: LinkMicMediaInfo?) {
        mediaInfo?.run {
            LiveLinkMicInfo.getInstance().getLinkAnchorInfo()?.let {
                // Nothing is posted when no linked anchor info is stored or its uid differs from
                // the clicked one.
                if (it.uid == uid) {
                    getEvent().post(ClickUserHeadEvent(it, MiniCardClickFrom.OTHER))
                }
            }
        }
    }

    override fun onPostLinkMicModeEvent(isAuto: Boolean) {
        getEvent()?.post(SportsAudLinkMicModeEvent(isAuto))
    }

    override fun onEnterRoom(enterFlag: Boolean) {
        super.onEnterRoom(enterFlag)
        getEvent().observe(FollowEvent::class.java, followEventObserver)
    }
}
