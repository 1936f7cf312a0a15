/*
 * Holds a live flag through the inherited change manager and tracks whether the main activity is
 * resumed. Each resume is posted to observers registered through addMainResumeCallback.
 */
package com.tencent.qqsports.common.manager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 直播标记及主页面 resume 状态管理
 */
object LiveFlagMgr : ObjectChangeMgr<Boolean>(){

    var hasLive = false

    var isMainActResume: Boolean = false

    var eventListener: MutableLiveData<Lifecycle.Event?> = MutableLiveData()

    fun observeMain(mainAct: FragmentActivity, listener: ObjectChangeMgr.IChangeListener<Boolean>?) {
        observe(mainAct, listener)
        mainAct.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Any other event, including ON_PAUSE, clears the flag, so it is true only from a
                // resume until the next lifecycle event.
                isMainActResume = Lifecycle.Event.ON_RESUME == event
                if (isMainActResume) {
                    eventListener.postValue(event)
                }
            }
        })
    }

    fun addMainResumeCallback(listener: Observer<Lifecycle.Event?>) {
        // These observers have no lifecycle owner and stay registered until they are removed from
        // eventListener.
        eventListener.observeForever(listener)
    }
}
