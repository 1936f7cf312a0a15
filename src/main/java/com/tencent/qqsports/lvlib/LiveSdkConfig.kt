package com.tencent.qqsports.lvlib

import android.content.Context
import com.tencent.qqsports.lvlib.R

/**
 * Which live app this library runs in (the anchor app holds the anchor helper, the audience app
 * does not), and the cloud id and licence the live SDK is initialised with.
 */
class LiveSdkConfig {
    companion object {
        private const val ANCHOR_HELPER = "com.tencent.qqsports.anchor.helper.LiveAnchorHelper"

        private val anchorApp: Boolean by lazy {
            try {
                Class.forName(ANCHOR_HELPER)
                true
            } catch (e: ClassNotFoundException) {
                false
            }
        }

        @JvmStatic
        fun isAnchorApp(): Boolean = anchorApp

        @JvmStatic
        fun isAudienceApp(): Boolean = !anchorApp

        /** The cloud app id from the live_txy_app_id setting; empty when none is set. */
        @JvmStatic
        fun getTxyAppId(context: Context): String = context.getString(R.string.live_txy_app_id)

        /** The cloud licence from the live_txy_licence setting; empty when none is set. */
        @JvmStatic
        fun getTxyLicence(context: Context): String = context.getString(R.string.live_txy_licence)
    }
}
