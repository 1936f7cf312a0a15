package com.tencent.qqsports.channel.callbacks.inner;

import com.tencent.qqsports.channel.msg.AbsTcpMessage;

import java.io.IOException;
import java.nio.channels.SocketChannel;

/**
 * TCP消息服务接口
 *
 */
public  interface ITcpMessageProcessor {
    /**
     * 读取对象
     *
     * @param channel 数据通道
     * @return
     * @throws IOException
     */
    AbsTcpMessage<?> read(SocketChannel channel) throws IOException;

    /**
     * 解析对象成真实的Object
     *
     * @param message
     * @return
     */
    Object parse(AbsTcpMessage<?> message);

    /**
     * 检查对象是否合法
     *
     * @param object
     * @return
     */
    boolean checkMsgValid(Object object);

    /**
     * 创建一条消息
     *
     * @param sequence
     * @return
     */
    AbsTcpMessage<?> newMessage(int sequence, int cmd, Object body);
}
