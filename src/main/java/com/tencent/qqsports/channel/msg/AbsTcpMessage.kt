package com.tencent.qqsports.channel.msg

import java.nio.ByteBuffer

/**
 * Description: 通道TCP消息基类: a frame header of type H, the body bytes, and the code of the
 * last read (-1 until a frame was read, so a closed or broken stream reads as an error).
 */
abstract class AbsTcpMessage<H> {
    var header: H? = null
    var msgBytes: ByteArray? = null
    var retCode: Int = -1

    /**
     * The whole frame to write to the socket, or null when there is no header.
     */
    abstract fun toByteBuffer(): ByteBuffer?

    /**
     * Whether the parsed body goes to the listeners.
     */
    open fun needNotify(): Boolean = true

    open fun isMsgBytesCompressed(): Boolean = false
}
