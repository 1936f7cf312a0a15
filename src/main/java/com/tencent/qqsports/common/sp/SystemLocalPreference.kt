/*
 * Stores internal app strings, currently the app version name and device GPU info, in a private
 * SharedPreferences file. The public getters and setters in the companion each pass a fixed key to
 * the private putString/getString helpers. Those helpers forward the key and value to
 * SharedPreferencesExUtils along with the single instance held by SystemPreference.
 */
package com.tencent.qqsports.common.sp

import android.content.Context
import android.content.SharedPreferences
import com.tencent.qqsports.common.CApplication

/**
 * Local preference system, save app internal data
 *
 */
class SystemLocalPreference {
    object SystemPreference {
        private const val SYSTEM_LOCAL_PREFERENCE_NAME = "system_local_preference"

        /**
         * This is evaluated once, when SystemPreference is first accessed. If the app context is
         * null at that moment, instance stays null for the rest of the process.
         */
        val instance: SharedPreferences? = CApplication.getAppContext()?.getSharedPreferences(SYSTEM_LOCAL_PREFERENCE_NAME, Context.MODE_PRIVATE)
    }

    companion object {

        private const val KEY_APP_VERSION_NAME = "app_version_name"

        private fun putString(key: String, value: String? = "") {
            SharedPreferencesExUtils.putString(SystemPreference.instance, key, value)
        }

        private fun getString(key: String, defValue: String? = ""): String? {
            return SharedPreferencesExUtils.getString(SystemPreference.instance, key, defValue)
        }

        @JvmStatic
        fun putAppVersionName(appVersionName: String?) {
            putString(KEY_APP_VERSION_NAME, appVersionName)
        }

        @JvmStatic
        @JvmOverloads
        fun getAppVersionName(defVal: String? = ""): String? {
            return getString(KEY_APP_VERSION_NAME, defVal)
        }

        private const val KEY_DEVICE_GPU_INFO = "device_gpu_info"

        fun getDeviceGpuInfo(defValue: String? = ""): String? = getString(KEY_DEVICE_GPU_INFO, defValue)
        fun putDeviceGpuInfo(info: String?) {
            putString(KEY_DEVICE_GPU_INFO, info)
        }
    }
}
