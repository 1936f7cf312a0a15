package com.tencent.qqsports.channel.callbacks.inner;

/**
 * Tcp长连接线程到消息服务的回调接口
 */
public interface ITcpThreadListener {
    /**
     * 客户端主动关闭
     */
    int TCP_CLOSE_TYPE_ACTIVE = 1;
    /**
     * 错误类型：建立TCP连接失败
     */
    int TCP_CLOSE_TYPE_ERROR_OPEN = 2;
    /**
     * 错误类型：TCP连接被动断开
     */
    int TCP_CLOSE_TYPE_ERROR_PASSIVE_DISCONNECT = 3;

    /**
     * 直播通道打开
     * @param streamId tcp长连接id
     */
    void notifyChannelOpen(int streamId);

    /**
     * 通道关闭
     * @param closeType 关闭类型
     */
    void notifyChannelClose(int closeType);

    /**
     * 重新开启tcp线程
     */
    void notifyRestartTcpThread();

    /**
     * tcp线程通知收到新消息
     * @param msgObj 服务器下行消息对象
     */
    void notifyMessageRcv(Object msgObj);

    /**
     * 发送第一条握手消息
     */
    void sendInitFrame();

    /**
     * 向服务端发送心跳
     */
    void sendHeartBeat();

}
