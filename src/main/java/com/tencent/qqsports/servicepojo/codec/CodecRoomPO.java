/*
 * Serializable bean holding only a room id as a string.
 */
package com.tencent.qqsports.servicepojo.codec;

import java.io.Serializable;

/**
 * Description: 直播码直播使用的房间信息
 */
public class CodecRoomPO implements Serializable {
    private static final long serialVersionUID = -3422063942690991312L;
    /**
     * 直播的房间id
     */
    public String roomid;
}
