/*
 * Builds outgoing live-channel messages: the init metadata sent on an init frame, a 16-byte frame
 * header whose length covers header plus body, and a complete data frame that wraps a command and
 * payload in a ClientUpMsg. newDataMessage serializes the body first, because the header's length
 * is derived from the serialized size.
 */
package com.tencent.qqsports.channel.msg

import com.google.protobuf.nano.MessageNano
import com.tencent.qqsports.channel.pojo.nano.ClientUpMsg
import com.tencent.qqsports.channel.pojo.nano.Device
import com.tencent.qqsports.channel.pojo.nano.InitMeta
import com.tencent.qqsports.channel.pojo.nano.RequestMeta
import com.tencent.qqsports.common.GlobalVar
import com.tencent.qqsports.common.util.SystemUtil

/**
 * Description: 直播TcpMessage生成工厂
 *
 */
object LiveTcpMessageFactory {

    private const val INIT_CALLER = "trpc.sports.app.client"
    private const val INIT_CALLEE = "trpc.queqiao.gateway.Stream"
    private const val INIT_FUNC = "/trpc.queqiao.gateway.Stream/TCP"

    @JvmStatic
    fun obtainInitMeta(): InitMeta {
        return InitMeta().apply {
            contentEncoding = 0
            recvBuffSize = 100
            requestMeta = RequestMeta().apply {
                caller = INIT_CALLER.toByteArray()
                callee = INIT_CALLEE.toByteArray()
                func = INIT_FUNC.toByteArray()
                // Device info is serialized to protobuf bytes and carried under the "device" key
                // of transInfo.
                transInfo = mapOf("device" to Device().apply {
                    appvid = SystemUtil.getAppVersion()
                    os = "android"
                    deviceID = GlobalVar.QIMEI
                }.let { MessageNano.toByteArray(it) })
            }
        }
    }

    @JvmStatic
    fun obtainMsgHeader(streamFrameType: Int,
                        bodyLength: Int,
                        streamId: Int): LiveTcpMessageHeader {
        return LiveTcpMessageHeader().apply {
            magicNum = LiveTcpMessage.MAGIC_NUMBER.toInt()
            frameType = 1
            this.streamFrameType = streamFrameType
            // The total frame length includes the header, so a 24-byte body gives length 40;
            // compressed and extra stay 0, so the body is sent uncompressed.
            this.length = bodyLength + LiveTcpMessage.HEADER_LENGTH
            headSize = LiveTcpMessage.HEADER_LENGTH
            this.streamId = streamId
        }
    }

    @JvmStatic
    fun newDataMessage(cmd: Int, body: ByteArray?, streamId: Int): LiveTcpMessage {
        return LiveTcpMessage().apply {
            // The cmd is kept on the message as well as inside the ClientUpMsg so that it shows up
            // in toString.
            setCmd(cmd)
            val msg = ClientUpMsg().apply {
                this.cmd = cmd
                this.body = body
            }
            msgBytes = MessageNano.toByteArray(msg)
            // stream frame type 2: data
            header = obtainMsgHeader(2,
                    msgBytes?.size ?: 0, streamId)
        }
    }
}
