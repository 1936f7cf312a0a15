/*
 * Holds one lazily created, synchronized manager; both newInstance overloads return that same
 * object, and the second also replaces the SDK address provider with one whose backup CGI address
 * is backupUrl.
 */
package com.tencent.qqsports.codec.export

import com.tencent.qqsports.codec.IAddressProvider

import kotlin.LazyThreadSafetyMode

object VideoTrackManagerFactory {
    private val manager: IVideoTrackManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        VideoTrackManager()
    }

    @JvmStatic
    fun newInstance(): IVideoTrackManager {
        return manager
    }

    @JvmStatic
    fun newInstance(host: String, app: Int, backupUrl: String): IVideoTrackManager {
        manager.setAddressProvider(object : IAddressProvider {
            override fun getBackupCgiAddress(): String? {
                return backupUrl
            }
        })
        return manager
    }
}
