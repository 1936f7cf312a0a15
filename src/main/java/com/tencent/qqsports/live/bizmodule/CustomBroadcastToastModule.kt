/*
 * Shows a distance broadcast toast in the live room when a sports broadcast event arrives whose
 * message is of broadcast type. onCreate builds the toast component inside the like_toast_slot
 * view. onEnterRoom subscribes the observer to SportsBroadcastEvent, and onExitRoom removes that
 * same observer. Each event that qualifies passes its message's distance to showToastView.
 */
package com.tencent.qqsports.live.bizmodule

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastEvent
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastMsg
import com.tencent.qqsports.lvlib.uicomponent.distancebroadcast.CustomDistanceBroadcastComponent

class CustomBroadcastToastModule: RoomBizModule() {

    private var mCustomLikeToastComponent: CustomDistanceBroadcastComponent? = null

    /**
     * Held as one field so that removeObserver in onExitRoom gets the exact instance that observe
     * registered in onEnterRoom.
     */
    private val mObserver = object : Observer<SportsBroadcastEvent> {
        override fun onChanged(event: SportsBroadcastEvent?) {
            // Events with no message, or whose message is not a broadcast type, are dropped
            // without logging.
            if (null != event?.msg && event.msg?.isBroadcastType!!) {
                Loger.i(TAG, "receive broadcast msg : $event")
                updateUI(event.msg)
            }
        }
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        Loger.d(TAG, "===onCreate===")
        // If rootView or the slot view is missing, null is passed as the component's root view.
        mCustomLikeToastComponent = componentFactory.getComponent(CustomDistanceBroadcastComponent::class.java)
                .setRootView(rootView?.findViewById<View>(R.id.like_toast_slot))
                .build()
    }

    override fun onEnterRoom(isEnter: Boolean) {
        super.onEnterRoom(isEnter)
        Loger.d(TAG, "===onEnterRoot===")
        getEvent().observe(SportsBroadcastEvent::class.java, mObserver)
    }

    override fun onExitRoom(isExit: Boolean) {
        super.onExitRoom(isExit)
        Loger.d(TAG, "===onExitRoot===")
        getEvent().removeObserver(SportsBroadcastEvent::class.java, mObserver)
    }

    private fun updateUI(msg : SportsBroadcastMsg?) {
        // Does nothing while onCreate has not yet built the component.
        mCustomLikeToastComponent?.showToastView(null, msg?.distance!!)
    }

    companion object {
        private const val TAG = "CustomLikeToastModule"
    }
}
