/*
 * Events a connection thread reports to its owner, plus the close types passed to
 * notifyChannelClose.
 */
package com.tencent.qqsports.channel;

/**
 * Purpose:定义TcpConnThread回调的接口
 */
public interface ITcpThreadListener {

    int TCP_CLOSE_TYPE_ACTIVE = 1;      // 通道主动断开
    int TCP_CLOSE_TYPE_ERROR_OPEN = 2;  // 通道连接异常
    int TCP_CLOSE_TYPE_ERROR_PASSIVE_DISCONNECT = 3; // 通道被动断开

    void notifyRestartTcpThread();

    void notifyMessageRcv(Object msgObj);

    void notifyChannelOpen();

    void notifyChannelClose(int type);
}
