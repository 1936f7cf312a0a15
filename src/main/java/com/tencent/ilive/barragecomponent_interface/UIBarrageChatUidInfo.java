package com.tencent.ilive.barragecomponent_interface;

/** Who spoke a barrage comment: uid, business uid and client type. */
public class UIBarrageChatUidInfo {
    public long uid;
    public String businessUid;
    public int clientType;

    public UIBarrageChatUidInfo(long uid, String businessUid, int clientType) {
        this.uid = uid;
        this.businessUid = businessUid;
        this.clientType = clientType;
    }
}
