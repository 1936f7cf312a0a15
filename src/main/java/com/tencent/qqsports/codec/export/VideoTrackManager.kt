/*
 * Makes controllers with the default wiring and forwards SDK settings. Each setter writes a field
 * on the shared CodecTagSdkMgr object, so settings apply process-wide rather than to one manager
 * or controller.
 */
package com.tencent.qqsports.codec.export

import com.tencent.qqsports.codec.CodecTagSdkMgr
import com.tencent.qqsports.codec.EnvListener
import com.tencent.qqsports.codec.IAddressProvider
import com.tencent.qqsports.codec.ImageFetcherProxy
import com.tencent.qqsports.codec.OnLogListener

class VideoTrackManager : IVideoTrackManager {
    override fun newController(playerProvider: IPlayerViewProvider): ICodecController {
        // Each call builds a new controller with useDefault on, so each controller gets its own
        // default web view factory.
        return CodecControllerBuilder()
            .playerProvider(playerProvider)
            .useDefault(true)
            .build()
    }

    override fun setDebuggable(debuggerble: Boolean) {
        CodecTagSdkMgr.isDebug = debuggerble
    }

    override fun setLogger(logger: OnLogListener?) {
        CodecTagSdkMgr.logListener = logger
    }

    override fun setAddressProvider(addressProvider: IAddressProvider) {
        CodecTagSdkMgr.addressProvider = addressProvider
    }

    override fun setEnv(env: EnvListener) {
        CodecTagSdkMgr.envListener = env
    }

    override fun setImgEngine(engine: ImageFetcherProxy) {
        CodecTagSdkMgr.imageFetcherProxy = engine
    }

    override fun setNotifyH5Callback(callback: String?) {
        CodecTagSdkMgr.notifyH5Callback = callback
    }
}
