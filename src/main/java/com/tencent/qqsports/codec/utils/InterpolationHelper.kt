/*
 * Produces a tick every granularity milliseconds between sparse external time updates, passing the
 * estimated current time to the callback on the main thread. onCalibration sets the time and
 * restarts the schedule; each scheduled step advances the stored time by its delay, and a false
 * return from the callback stops ticks until the next calibration. After release, calibrations are
 * ignored for good.
 */
package com.tencent.qqsports.codec.utils

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * used to do the time interpolation
 * if tick interval is longer than 1 second (like 5s)
 * this will do time interpolation (1s per callback)
 */
class InterpolationHelper constructor(private val granularity: Long = 1000, private val tickCallback: ITickCallback) {
    private var handler: Handler? = null
    private var timeStamp: Long = -1
    private var released = false

    fun pause() {
        handler?.removeMessages(TIME_TICK_MSG)
    }

    fun getCurrentTime(): Long? {
        return timeStamp
    }

    fun onCalibration(clientTimeStamp: Long) {
        if (released) return
        // Example with granularity 1000: stored time 6000 and a calibration at 6300 give interval
        // 300, so the next tick fires after 700 ms reporting 7000; a calibration at 9000 gives
        // 3000 and notifies at once with 9000.
        val interval = clientTimeStamp - timeStamp
        timeStamp = clientTimeStamp // update to latest
        handler.run {
            if (this == null) {
                initHandler()
            } else {
                removeMessages(TIME_TICK_MSG)
            }
        }

        when {
            interval > granularity -> notifyAndSchedule(granularity)
            // Intervals from 1 to granularity minus 1 wait only the remainder; zero, negative or
            // exactly-granularity intervals fall to the else branch and wait a full step.
            interval in 1 until granularity -> scheduleNext(granularity - interval)
            else -> scheduleNext(granularity)
        }
    }

    private fun initHandler() {
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                msg?.run {
                    if (TIME_TICK_MSG == what) {
                        notifyAndSchedule(granularity)
                    }
                }
            }
        }
    }

    private fun notifyAndSchedule(nextInterval: Long) {
        if (notifyInterpolate()) {
            scheduleNext(nextInterval)
        } else {
            handler?.removeCallbacksAndMessages(null)
            CLogger.d(TAG, "stopped by return value")
        }
    }

    private fun notifyInterpolate(): Boolean {
        return tickCallback.onInterpolate(timeStamp)
    }

    private fun scheduleNext(delay: Long) {
        // The time is advanced before the message is sent, so each tick reports the time it is due
        // at.
        timeStamp += delay
        handler?.sendEmptyMessageDelayed(TIME_TICK_MSG, delay)
    }

    fun release() {
        if (!released) {
            released = true
            handler?.removeCallbacksAndMessages(null)
            handler = null
        }
    }

    companion object {
        const val TAG = "InterpolationHelper"
        const val TIME_TICK_MSG = 1
    }

    init {
        if (granularity <= 0) {
            throw IllegalArgumentException("granularity must be positive...")
        }
    }
}
