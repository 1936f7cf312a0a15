/*
 * Holds the decoded fields of a frame's 16-byte header, filled by the processor when reading and
 * by the factory when building frames.
 */
package com.tencent.qqsports.channel.msg

/**
 * Description: 直播TCP消息头
 *
 */
data class LiveTcpMessageHeader(var magicNum: Int = 0,
                                var frameType: Int = 0,
                                var streamFrameType: Int = 0,
                                var length: Int = 0,
                                var headSize: Int = 0,
                                var streamId: Int = 0,
                                var compressed: Int = 0,
                                var extra: Int = 0) {

    /**
     * Only the value 1 counts as compressed.
     */
    fun isCompressed() = 1 == compressed
}
