/*
 * Extension that passes a request error to a nullable callback's onFailure on the main thread,
 * calling it directly when already there and posting through AdTaskMgr otherwise; a null callback
 * or null error does nothing.
 */
package com.tencent.qqsports.tads.stream.request.ng

import android.os.Looper
import com.tencent.qqsports.tads.common.http.AdTaskMgr

fun AdRequestCallback?.tryExecuteOnErrorCallback(error: Throwable?) {
    if (this != null && error != null) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onFailure(error)
        } else {
            AdTaskMgr.runOnUIThread { onFailure(error) }
        }
    }
}
