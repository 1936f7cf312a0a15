package com.tencent.ilivesdk.minicardservice_interface.model;

/** A user as the card server knows them: uid and account. */
public class CardServerUidInfo {
    public long uid;
    public String businessUid;

    public CardServerUidInfo() {
    }

    public CardServerUidInfo(long uid, String businessUid) {
        this.uid = uid;
        this.businessUid = businessUid;
    }

    @Override
    public String toString() {
        return "CardServerUidInfo{uid=" + uid + ", businessUid=" + businessUid + "}";
    }
}
