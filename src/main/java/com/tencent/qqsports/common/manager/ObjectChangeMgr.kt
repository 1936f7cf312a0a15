/*
 * Wraps one MutableLiveData, so subclasses can post a value from any thread and observers receive
 * it on the main thread.
 */
package com.tencent.qqsports.common.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 *  基于 LiveData 的对象变化通知管理
 */
open class ObjectChangeMgr<D> {
    private var mLiveData : MutableLiveData<D> = MutableLiveData()

    open fun observe(owner:LifecycleOwner, listener: IChangeListener<D>?) {
        // The listener is wrapped in a new Observer, so removeObserver cannot detach it; it goes
        // away when the owner is destroyed.
        mLiveData.observe(owner, Observer {t->
            listener?.onChanged(t)
        })
    }
    fun observeForever(observer: Observer<D>?) {
        if (observer != null){
            mLiveData.observeForever(observer)
        }
    }
    fun removeObserver(observer: Observer<D>?) {
        if (observer != null) {
            mLiveData.removeObserver(observer)
        }
    }

    fun postData(data: D?) {
        // postValue delivers later on the main thread, and getData may still return the old value
        // until then.
        mLiveData.postValue(data)
    }
    fun getData(): D? {
        return mLiveData.value
    }

    interface IChangeListener<D> {
        fun onChanged(t: D?)
    }
}
