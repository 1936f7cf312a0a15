package com.tencent.qqsports.codec.utils

import android.util.Log
import com.tencent.qqsports.codec.CodecTagSdkMgr

/**
 * The codec SDK's log: lines go to the host's OnLogListener when one is set, otherwise to logcat
 * while the SDK is in debug mode.
 */
object CLogger {
    @JvmStatic
    fun d(tag: String, msg: String) {
        CodecTagSdkMgr.logListener?.d(tag, msg) ?: run { if (CodecTagSdkMgr.isDebug) Log.d(tag, msg) }
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        CodecTagSdkMgr.logListener?.i(tag, msg) ?: run { if (CodecTagSdkMgr.isDebug) Log.i(tag, msg) }
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        CodecTagSdkMgr.logListener?.e(tag, msg) ?: run { if (CodecTagSdkMgr.isDebug) Log.e(tag, msg) }
    }
}
