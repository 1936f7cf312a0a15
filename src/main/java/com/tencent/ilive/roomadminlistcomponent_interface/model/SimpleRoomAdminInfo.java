/*
 * Public-field record of one room admin: uid, nickname, head image URL and head key, plus a shared
 * head-size constant.
 */
package com.tencent.ilive.roomadminlistcomponent_interface.model;

/**
 * room admin info
 */
public class SimpleRoomAdminInfo {

    public long uid;
    public String nick;
    public String headUrl;
    public String headKey;
    public static final int USER_HEAD_SIZE_SMALL = 80;

    @Override
    public String toString() {
        // Log text is labelled SpvSimpleUserInfo, prints headUrl under the name logoUrl and puts
        // each field on its own line.
        return "SpvSimpleUserInfo {uid=" + uid + "\n" +
                "nick=" + nick + "\n" +
                "logoUrl=" + headUrl + "\n" +
                "headKey=" + headKey + "\n" +
                "}";
    }
}
