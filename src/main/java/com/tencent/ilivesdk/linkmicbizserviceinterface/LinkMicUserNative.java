package com.tencent.ilivesdk.linkmicbizserviceinterface;

/** A user on the mic: who, from which room, muted (1) or not, since when. */
public class LinkMicUserNative {
    public long uid;
    public long roomid;
    public int userType;
    public int muteType;
    public long startLinkTime;

    @Override
    public String toString() {
        return "LinkMicUserNative{uid=" + uid + ", roomid=" + roomid + ", userType=" + userType + ", muteType=" + muteType
                + ", startLinkTime=" + startLinkTime + "}";
    }
}
