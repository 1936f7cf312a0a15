/*
 * Integer codes for channel states, from -1 for none through closed, plus a check for the opened
 * state.
 */
package com.tencent.qqsports.channel.utils;

public class ChannelStatus {
    public static final int CHANNEL_STATUS_NONE = -1;
    public static final int CHANNEL_STATUS_OPENING = 0;
    public static final int CHANNEL_STATUS_OPENED = 1;
    public static final int CHANNEL_STATUS_CLOSED = 2;

    public static boolean isChannelOpened(int status) {
        // Only 1 (CHANNEL_STATUS_OPENED) gives true; any other value, including -1, gives false.
        if (status == 1) {
            return true;
        }
        return false;
    }

}
