package com.tencent.qqsports.codec

import com.tencent.qqsports.codec.channel.IChannelClient
import com.tencent.qqsports.codec.channel.IChannelListener

/**
 * Factory for IChannelClient; CodecChannelClient takes the same three parameters and can serve as
 * the product.
 */
interface IChannelClientCreator {

    /**
     * 创建长连客户端
     *
     * @param targetHost 服务器地址
     * @param port 端口号
     * @param mChannelCallback 长连回调
     */
    fun newClient(targetHost: String, port: Int, mChannelCallback: IChannelListener):IChannelClient
}
