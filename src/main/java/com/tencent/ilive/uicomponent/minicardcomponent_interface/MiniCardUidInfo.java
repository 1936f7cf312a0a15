package com.tencent.ilive.uicomponent.minicardcomponent_interface;

import java.io.Serializable;

/** A user's ids on the card, and what the room's supervision queries found about them. */
public class MiniCardUidInfo implements Serializable {
    public long uid;
    public String businessUid;
    public int clientType;
    public boolean mIsRoomAdmin;
    public boolean mIsForbiddenState;

    public MiniCardUidInfo() {
    }

    public MiniCardUidInfo(long uid, String businessUid) {
        this.uid = uid;
        this.businessUid = businessUid;
    }

    @Override
    public String toString() {
        return "uid=" + uid + " businessUid=" + businessUid + " clientType=" + clientType;
    }
}
