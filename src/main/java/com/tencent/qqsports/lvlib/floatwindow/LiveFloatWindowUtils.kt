/*
 * Wraps the live engine's float window services. One call sets whether the floating window is
 * enabled for all time or just once. The permission path makes that call first, then asks the
 * permission service to request permission and jump, and runs the caller's callback from the
 * Runnable it hands over. If there is no live engine or service, the calls do nothing.
 */
package com.tencent.qqsports.lvlib.floatwindow

import android.app.Activity
import android.content.Context
import com.tencent.falco.base.libapi.floatwindow.FloatWindowConfigServiceInterface
import com.tencent.falco.base.libapi.floatwindow.FloatWindowPermissionInterface
import com.tencent.ilive.enginemanager.BizEngineMgr
import com.tencent.qqsports.logger.Loger

class LiveFloatWindowUtils {

    companion object {
        private const val TAG = "LiveFloatWindowUtils"

        @JvmStatic
        fun enableFloatWindow(enabledAllTime: Boolean) {
            val floatWindowConfigServiceInterface = BizEngineMgr.getInstance().liveEngine?.getService(
                FloatWindowConfigServiceInterface::class.java
            )
            if (enabledAllTime) {
                floatWindowConfigServiceInterface?.setFloatWindowEnabledAllTime(true)
            } else {
                floatWindowConfigServiceInterface?.setFloatWindowEnabledOnce(true)
            }
        }

        @JvmStatic
        private fun requestPermissionAndJump(enabledAllTime: Boolean = true, activity: Activity?, callback: (() -> Unit)?) {
            Loger.d(TAG, "->requestPermissionAndJump()-enabledAllTime:$enabledAllTime,activity:$activity")
            enableFloatWindow(enabledAllTime)
            activity?.let {
                val permissionInterface: FloatWindowPermissionInterface? = BizEngineMgr.getInstance()
                    .liveEngine
                    ?.getService(FloatWindowPermissionInterface::class.java)

                permissionInterface?.requestPermissionAndDoJump(it, Runnable {
                    callback?.invoke()
                })
            }
        }

        @JvmStatic
        fun requestPermissionAndJump(enabledAllTime: Boolean = true, activityContext: Context?, callback: (() -> Unit)?) {
            Loger.d(TAG, "->requestPermissionAndJump()-enabledAllTime:$enabledAllTime,activityContext:$activityContext")
            // If the context is null or not an Activity, nothing else happens: the window is not
            // enabled and the callback never runs.
            val activity = activityContext as? Activity
            activity?.let {
                requestPermissionAndJump(enabledAllTime, it, callback)
            }
        }
    }
}
