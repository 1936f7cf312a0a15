/*
 * Converts the binary payload for a cmd into a message object.
 */
package com.tencent.qqsports.channel.callbacks;

/**
 * 解析channel二进制字节数组
 */
public interface IChannelPbParser {
    Object parseChannelPb(final Integer iCmd, final byte[] bytes);
}
