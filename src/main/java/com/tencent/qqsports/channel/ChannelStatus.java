/*
 * Integer codes for the channel's lifecycle states, with a check for the fully opened state.
 */
package com.tencent.qqsports.channel;

public class ChannelStatus {
    public static final int CHANNEL_STATUS_NONE = -1;
    public static final int CHANNEL_STATUS_OPENING = 0;  // 通道开启中
    public static final int CHANNEL_STATUS_OPENED = 1; // 通道已正常开启
    public static final int CHANNEL_STATUS_CLOSED = 2; // 通道已关闭

    public static boolean isChannelOpened(int status) {
        return CHANNEL_STATUS_OPENED == status;
    }
}
