/*
 * Declares the controls a channel client exposes: opening, closing and reopening the channel,
 * starting and stopping its TCP thread, sending a TcpMessage, and teardown, plus network-status
 * callbacks inherited from the listener it extends.
 */
package com.tencent.qqsports.channel.callbacks.inner;

import com.tencent.qqsports.channel.msg.AbsTcpMessage;
import com.tencent.qqsports.common.NetworkChangeReceiver;

public interface IChannelServiceInterface extends NetworkChangeReceiver.OnNetStatusChangeListener {
    /**
     * 销毁
     */
    void onDestroy();

    /**
     * 向服务端发送一条TcpMessage
     *
     * @param message
     */
    void sendTcpMessage(AbsTcpMessage<?> message);

    /**
     * 开启通道
     */
    void openChannel();

    /**
     * 关闭通道
     */
    void closeChannel();

    /**
     * 重新打开通道
     */
    void reOpenChannel();

    /**
     * 启动tcp长连接线程
     */
    void startTheTcpThread();

    /**
     * 停止tcp线程
     */
    void stopTheTcpThread();
}
