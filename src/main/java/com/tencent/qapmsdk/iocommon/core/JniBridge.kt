/*
 * Loads a native library once, then has subclasses register hookers and runs them, keeping track
 * of whether hooking succeeded. connect loads the library, clears and re-registers the hookers,
 * and hooks them; if the load fails it returns false and leaves the hooker state untouched.
 * disconnect unhooks only if the last hooking succeeded and resets both flags, so a later connect
 * registers and hooks again.
 */
package com.tencent.qapmsdk.iocommon.core

import com.tencent.qapmsdk.common.logger.Logger
import com.tencent.qapmsdk.common.util.FileUtil

abstract class JniBridge {


    private val hookers = ArrayList<IHooker>()

    protected var isHookSuccess: Boolean = false

    protected var isSoLoaded: Boolean = false

    private var isLoadLib: Boolean = false


    private fun loadJni(soName: String): Boolean {
        // The load result is kept only on success, so a failed load is tried again on the next
        // call.
        if (!isLoadLib) {
            isLoadLib = FileUtil.loadLibrary(soName)
        } else {
            return true
        }
        return isLoadLib
    }

    private fun doHook(): Boolean {
        var hookResult = true
        if (isSoLoaded) {
            // once a hook fails, the remaining hookers are not called
            for (hooker in this.hookers) {
                hookResult = hookResult && hooker.hook()
            }
        }
        return hookResult
    }

    private fun doUnhook() {
        if (isHookSuccess) {
            for (hooker in this.hookers) {
                hooker.unHook()
            }
        }
    }

    protected abstract fun registerHookers()


    protected fun registerHooker(hooker: IHooker) {
        hookers.add(hooker)
    }

    fun connect(soName: String): Boolean {
        Logger.d(TAG, "connect isHookSuccess:  $isHookSuccess")
        // 如果已经安装过了，直接return true
        if (isHookSuccess) {
            return true
        }

        if (!loadJni(soName)) {
            Logger.e(TAG, "install loadJni failed")
            return false
        }
        // Clearing first stops repeated connects from registering the same hookers twice.
        hookers.clear()
        registerHookers()
        try {
            isSoLoaded = true
            isHookSuccess = doHook()
        } catch (e: Error) {
            Logger.e(TAG, "call jni method error ")
            isHookSuccess = false
        }

        return isHookSuccess
    }


    fun disconnect() {
        doUnhook()
        isSoLoaded = false
        isHookSuccess = false
    }


    companion object {

        private const val TAG = "QAPM_iocommon_JniBridge"
    }


}
