/*
 * Bridges the channel library's IChannelCallback to an optional IChannelListener, forwarding each
 * event and translating close types. With a null listener, events are dropped and reconnecting is
 * refused.
 */
package com.tencent.qqsports.codec.channel.adapter

import com.tencent.qqsports.channel.IChannelCallback
import com.tencent.qqsports.codec.channel.IChannelListener

class ChannelCallbackAdapter(private val listener: IChannelListener?) : IChannelCallback {

    override fun onChannelNotify(obj: Any?) {
        listener?.onChannelNotify(obj)
    }

    override fun onChannelClose(closeType: Int) {
        listener?.onChannelClose(convertCloseType(closeType))
    }

    override fun onChannelOpen() {
        listener?.onChannelOpen()
    }

    override fun shouldReconnect(): Boolean {
        return listener != null && listener.shouldReconnect()
    }

    // Maps the channel library's close type to the IChannelListener close type
    private fun convertCloseType(originType: Int): Int {
        // Library type 2 becomes CHANNEL_CLOSE_TYPE_ERROR_OPEN (1), type 3 becomes
        // PASSIVE_DISCONNECT (2), and anything else becomes OTHERS (-1).
        return when (originType) {
            2 -> 1
            3 -> 2
            else -> -1
        }
    }
}
