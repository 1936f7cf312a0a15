/*
 * Implements IChannelClient by delegating every call to a LiveChannelClient built for the given
 * host and port. The listener is wrapped in ChannelCallbackAdapter so that library events and
 * close types reach it in IChannelListener form.
 */
package com.tencent.qqsports.codec.channel.adapter

import com.tencent.qqsports.channel.match.LiveChannelClient
import com.tencent.qqsports.codec.channel.IChannelClient
import com.tencent.qqsports.codec.channel.IChannelListener

import java.util.HashMap

class CodecChannelClient(targetHost: String, port: Int, mChannelCallback: IChannelListener) : IChannelClient {

    /**
     * Built eagerly in the constructor, so the library client exists before openChannel is called.
     */
    private val channelClient: LiveChannelClient = LiveChannelClient(ChannelCallbackAdapter(mChannelCallback), targetHost, port)

    override fun closeChannel() {
        channelClient.closeChannel()
    }

    override fun getHostName(): String {
        return channelClient.hostName
    }

    override fun onDestroy() {
        channelClient.onDestroy()
    }

    override fun openChannel() {
        channelClient.openChannel()
    }

    override fun isChannelOpened(): Boolean {
        return channelClient.isChannelOpened
    }

    override fun registerRoom(type: Int, param: HashMap<String, Any?>) {
        channelClient.registerRoom(type, param)
    }
}
