/*
 * Receives each channel message after WrapMsg.getParsedObject has unwrapped it.
 */
package com.tencent.qqsports.basebusiness.channel;

/**
 * Description: 通用消息回调
 */
public interface IChannelGeneralCallback {
    void onChannelMsgRecv(Object msgObject);
}
