/*
 * Passes an integer operation result to listeners registered with the inherited manager, using its
 * startNotifyAsync delivery.
 */
package com.tencent.qqsports.common.manager

import com.tencent.qqsports.common.manager.lifecycle.LiveListenerManager

/**
 * Description: 操作结果 Result 的监听管理
 */
object ResultObserver : LiveListenerManager<ResultObserver.ResultListener>() {

    interface ResultListener {
        fun onResult(result: Int)
    }

    fun onResult(result: Int) {
        // The callback casts each notified object to ResultListener and hands it the same result.
        startNotifyAsync(object : ListenerManager.INotifyCallBack {
            override fun onNotify(t: Any?) {
                (t as ResultListener).onResult(result)
            }
        })
    }
}
