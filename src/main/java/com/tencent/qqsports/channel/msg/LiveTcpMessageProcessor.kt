/*
 * Reads, decodes and builds live-channel frames over a SocketChannel. read checks the magic number
 * and reads the rest of the 8-byte header prefix, then readFullData2Stream pulls in the remaining
 * frame bytes and splits them into header and body. parse optionally Snappy-decompresses the body
 * and picks a protobuf type by stream frame type, while newMessage builds outgoing init and data
 * frames.
 */
package com.tencent.qqsports.channel.msg

import com.google.protobuf.nano.MessageNano
import com.tencent.qqsports.channel.callbacks.inner.ITcpMessageProcessor
import com.tencent.qqsports.channel.pojo.nano.ClientDownMsg
import com.tencent.qqsports.channel.pojo.nano.ClientUpMsg
import com.tencent.qqsports.channel.pojo.nano.CloseMeta
import com.tencent.qqsports.channel.pojo.nano.InitMeta
import com.tencent.qqsports.logger.Loger

import de.jarnbjo.jsnappy.SnappyDecompressor

import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel

/**
 * Description: 直播TCP消息处理
 *
 */
class LiveTcpMessageProcessor : ITcpMessageProcessor {

    @Throws(IOException::class)
    override fun read(sc: SocketChannel): AbsTcpMessage<*> {
        val magicByteBuffer = ByteBuffer.wrap(ByteArray(2))
        val frameByteBuffer = ByteBuffer.wrap(ByteArray(2))
        val retCodeByteBuffer = ByteBuffer.wrap(ByteArray(4))
        val message = LiveTcpMessage()
        // A wrong magic number or a short read returns a message with no header, which parse then
        // turns into null.
        if (readFully(sc, magicByteBuffer) == 2 && magicByteBuffer.getShort(0) == LiveTcpMessage.MAGIC_NUMBER) {
            if (readFully(sc, frameByteBuffer) == 2) {
                // The 4-byte field after the frame types is the frame's total length, stored as
                // retCode and used to size the frame buffer.
                val v = readFully(sc, retCodeByteBuffer)
                val retCode = retCodeByteBuffer.getInt(0)
                message.retCode = retCode
                if (v == 4) {
                    readFullData2Stream(message, sc, retCode, magicByteBuffer, frameByteBuffer, retCodeByteBuffer)
                }
            }
        }
        return message
    }

    @Throws(IOException::class)
    private fun readFullData2Stream(message: LiveTcpMessage,
                                    sc: SocketChannel,
                                    retCode: Int,
                                    magicBuffer: ByteBuffer,
                                    frameBuffer: ByteBuffer,
                                    retCodeBuffer: ByteBuffer) {
        // A frame shorter than its 16-byte header cannot hold the header fields parsed below.
        if (retCode < LiveTcpMessage.HEADER_LENGTH) {
            throw IOException("invalid frame length: $retCode")
        }
        val byteBuffer = ByteBuffer.wrap(ByteArray(retCode)).apply {
            put(magicBuffer.array())
            put(frameBuffer.array())
            put(retCodeBuffer.array())
        }
        var hasReadLen = 0
        // Division binds first, so this is retCode minus the 8 bytes already consumed; for
        // example, a 40-byte frame needs 32 more bytes.
        val needRead = retCode - LiveTcpMessage.HEADER_LENGTH / 2
        while (hasReadLen < needRead) {
            val len = sc.read(byteBuffer)
            if (len < 0) {
                throw IOException("end of stream while reading frame")
            }
            hasReadLen += len
        }
        (byteBuffer as Buffer).flip()
        val msgHeader = LiveTcpMessageHeader()
        msgHeader.magicNum = byteBuffer.short.toInt()
        msgHeader.frameType = byteBuffer.get().toInt()
        msgHeader.streamFrameType = byteBuffer.get().toInt()
        msgHeader.length = byteBuffer.int
        msgHeader.headSize = byteBuffer.short.toInt()
        msgHeader.streamId = byteBuffer.int
        msgHeader.compressed = byteBuffer.get().toInt()
        msgHeader.extra = byteBuffer.get().toInt()
        message.header = msgHeader
        // The body is whatever follows the header in the frame: length 40 with headSize 16 leaves
        // 24 bytes, and these must fit in what remains of the buffer.
        val bodyLength = msgHeader.length - msgHeader.headSize
        if (bodyLength < 0 || bodyLength > byteBuffer.remaining()) {
            throw IOException("invalid frame body length: $bodyLength")
        }
        val data = ByteArray(bodyLength)
        byteBuffer.get(data)
        message.msgBytes = data
    }

    override fun parse(message: AbsTcpMessage<*>?): Any? {
        var parseBody: MessageNano? = null
        if (message is LiveTcpMessage) {
            try {
                // Only a compressed flag of 1 triggers Snappy decompression; otherwise the bytes
                // are parsed as received.
                val msgBytes = if (message.isMsgBytesCompressed()) {
                    SnappyDecompressor.decompress(message.msgBytes)?.toByteArray()
                } else {
                    message.msgBytes
                }
                // Stream type 1 is init, 2 is data and 4 is close; a missing header yields type 0
                // and so a null result, as do parse failures, which are logged.
                parseBody = when (message.getStreamType()) {
                    1 -> InitMeta.parseFrom(msgBytes)
                    2 -> ClientDownMsg.parseFrom(msgBytes)
                    4 -> CloseMeta.parseFrom(msgBytes)
                    // ignore the other type frames
                    else -> null
                }
            } catch (e: Exception) {
                Loger.e(TAG, "-->parse()--Exception:$e")
            }
        }
        // Logged on every call, including null or non-live messages.
        Loger.i(TAG, """-->parse()--
                    |message.header:${message?.header}
                    |message.msgBytes.size:${message?.msgBytes?.size}""".trimMargin())
        return parseBody
    }

    override fun newMessage(streamId: Int, cmd: Int,  extra: Any?): AbsTcpMessage<*> {
        val message = LiveTcpMessage()
        var body: MessageNano? = null
        var header: LiveTcpMessageHeader? = null
        // Only cmd 513 and 514 are handled; any other cmd leaves header and body null, so
        // toByteBuffer on the result returns null.
        when (cmd) {
            // init frame
            513 -> {
                body = LiveTcpMessageFactory.obtainInitMeta()
                // The header length is computed from serializedSize, which matches the byte array
                // produced below for the same body.
                header = LiveTcpMessageFactory.obtainMsgHeader(1, body.serializedSize, streamId)
            }
            // data frame carrying cmd 1
            514 -> {
                body = ClientUpMsg().apply {
                    this.cmd = 1
                }
                message.setCmd(body.cmd)
                header = LiveTcpMessageFactory.obtainMsgHeader(2, body.serializedSize, streamId)
            }
        }
        message.header = header
        message.msgBytes = body?.let { MessageNano.toByteArray(it) } ?: null
        Loger.i(TAG, "-->newMessage()-body:$body,msg:$message")
        return message
    }

    override fun checkMsgValid(msg: Any?): Boolean {
        // Only a CloseMeta result is invalid; null and every other value pass.
        return msg !is CloseMeta
    }

    @Throws(IOException::class)
    private fun readFully(sc: SocketChannel, buffer: ByteBuffer): Int {
        // Stops when the buffer is full or the channel reports end of stream; the returned
        // position tells the caller how many bytes arrived.
        while (buffer.hasRemaining()) {
            if (sc.read(buffer) < 0) {
                break
            }
        }
        return buffer.position()
    }

    companion object {
        private const val CMD_MIN_VALUE = 0x00001000
        private const val CMD_MAX_VALUE = 0x00001fff
        private const val TAG = "LiveTcpMessageProcessor"
    }
}
