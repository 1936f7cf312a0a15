/*
 * Global SDK settings held in a companion object: the @JvmStatic vars are shared, settable hooks
 * and flags read by any caller, next to fixed constants. createCodecTagManager is the factory for
 * the manager interface.
 */
package com.tencent.qqsports.codec

import com.tencent.qqsports.codec.core.CodecTagManagerImpl
import com.tencent.qqsports.codec.core.ICodecTagManager

class CodecTagSdkMgr {

    companion object {
        @JvmStatic
        var addressProvider: IAddressProvider? = null
        @JvmStatic
        var imageFetcherProxy: ImageFetcherProxy? = null
        @JvmStatic
        var envListener: EnvListener? = null
        @JvmStatic
        var logListener: OnLogListener? = null
        const val TIME_SLICE = 1000L
        const val TIME_DELTA_THREASHHOLD = 5000L
        @JvmStatic
        var notifyH5Callback: String? = null
        const val DATA_TYPE_PUSH = 1//推送数据
        const val DATA_TYPE_FETCH = 2//获取单个数据
        const val DATA_TYPE_FETCH_FULL = 3//获取全量数据
        @JvmStatic
        var isDebug = true

        @JvmStatic
        fun createCodecTagManager(): ICodecTagManager {
            return CodecTagManagerImpl()
        }
    }
}
