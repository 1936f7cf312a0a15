/*
 * Receives projection messages from devices and only logs each message and its transmission
 * exception as a warning, with no further handling.
 */
package com.tencent.qqsports.tvproj

import com.lanvenex.icsdk.common.TransmissionException
import com.lanvenex.projection.common.entity.DeviceWrapper
import com.lanvenex.projection.common.inter.OnMessageListener
import com.tencent.qqsports.logger.Loger

class TvProjMsgListener : OnMessageListener{
    companion object {
        const val TAG = "TvProjMsg"
    }

    override fun onMessage(wrapper: DeviceWrapper?, msg: Any?, exception: TransmissionException?) {
        Loger.w(TAG, "msg: $msg, exception: $exception")
    }
}
