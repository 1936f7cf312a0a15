/*
 * Supplies a custom message to send in place of the default heartbeat.
 */
package com.tencent.qqsports.channel;

import com.tencent.qqsports.channel.pojo.TcpMessage;

public interface IHeartBeatOverrider {
    TcpMessage onHeartBeat();
}
