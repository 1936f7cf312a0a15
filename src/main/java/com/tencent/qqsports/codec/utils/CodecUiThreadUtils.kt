/*
 * Runs or schedules runnables on a handler bound to the main looper, so work passed in from any
 * thread executes on the UI thread.
 */
package com.tencent.qqsports.codec.utils

import android.os.Handler
import android.os.Looper

/**
 * Utils to run something on UI thread
 */
object CodecUiThreadUtils {
    private val handler: Handler = Handler(Looper.getMainLooper())

    val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    fun runOnUiThread(runnable: Runnable?) {
        runnable?.run {
            // On the main thread the runnable runs at once, synchronously; from other threads it
            // is queued.
            if (isMainThread) {
                run()
            } else {
                handler.post(this)
            }
        }
    }

    fun removeRunnable(runnable: Runnable?) {
        runnable?.run {
            // Only pending posts are removed; a runnable already run inline by runOnUiThread is
            // unaffected.
            handler.removeCallbacks(this)
        }
    }

    fun postDelay(runnable: Runnable?, delayMillis: Long): Boolean {
        if (runnable != null) {
            return handler.postDelayed(runnable, delayMillis)
        }
        return false
    }

    fun postRunnable(runnable: Runnable?) {
        if (runnable != null) {
            handler.post(runnable)
        }
    }
}
