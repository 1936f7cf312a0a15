/*
 * Integer codes for the four stream types: init, data, feedback and close, numbered 1 to 4.
 */
package com.tencent.qqsports.channel.msg;

public final class LiveTcpMessageHeaderKt {
    public static final int STREAM_TYPE_CLOSE = 4;
    public static final int STREAM_TYPE_DATA = 2;
    public static final int STREAM_TYPE_FEEDBACK = 3;
    public static final int STREAM_TYPE_INIT = 1;
}
