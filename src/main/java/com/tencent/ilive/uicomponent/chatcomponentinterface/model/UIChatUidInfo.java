package com.tencent.ilive.uicomponent.chatcomponentinterface.model;

/** A chat speaker's ids: the live uid, the business uid and the client type they joined with. */
public class UIChatUidInfo {
    public long uid;
    public String businessUid;
    public int initialClientType;

    public UIChatUidInfo(long uid, String businessUid, int initialClientType) {
        this.uid = uid;
        this.businessUid = businessUid;
        this.initialClientType = initialClientType;
    }
}
