/*
 * Encodes a live-channel frame as a 16-byte big-endian header, taken from the attached header
 * object, followed by the raw message bytes. The header's stream frame type decides whether the
 * frame is reported and how it is parsed, and cmd is used only in the text form.
 */
package com.tencent.qqsports.channel.msg

import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * Description: 直播TCP消息
 *
 */
class LiveTcpMessage : AbsTcpMessage<LiveTcpMessageHeader>() {
    private var cmd = 0

    companion object {
        const val MAGIC_NUMBER = 0x930.toShort()
        const val HEADER_LENGTH = 16

        private const val TAG = "LiveTcpMessage"
    }

    override fun toByteBuffer(): ByteBuffer? {
        return header?.run {
            val dataLen = msgBytes?.size ?: 0
            // The header fields take 2+1+1+4+2+4+1+1 = 16 bytes, matching HEADER_LENGTH; for
            // example, headSize 16 and 24 body bytes give a 40-byte buffer.
            val buffer: ByteBuffer = ByteBuffer.allocate(headSize + dataLen)
            buffer.putShort(magicNum.toShort()) // magic number short
            buffer.put(frameType.toByte()) // frame type
            buffer.put(streamFrameType.toByte()) // 流帧类型
            buffer.putInt(length)
            buffer.putShort(headSize.toShort()) // 头长度short
            buffer.putInt(streamId)
            buffer.put(compressed.toByte())
            buffer.put(extra.toByte())
            if (dataLen > 0) {
                buffer.put(msgBytes!!)
            }
            (buffer as Buffer).flip()
            buffer
        }
    }

    fun setCmd(cmd: Int) {
        this.cmd = cmd
    }

    fun getStreamType() = header?.streamFrameType ?: 0

    // stream frame type 2 carries data
    override fun needNotify(): Boolean {
        return header?.streamFrameType == 2
    }

    override fun isMsgBytesCompressed(): Boolean {
        return header?.isCompressed() ?: false
    }

    override fun toString() = "LiveTcpMessage{header=$header, CMD=${String.format("0x%08X", this.cmd)}, msgBytesSize = ${msgBytes?.size ?: 0}}"
}
