package com.tencent.ilivesdk.minicardservice_interface.model;

/** Whose card (toUid) is opened by whom (fromUid); bitmap selects the parts asked for. */
public class MiniCardReqModel {
    public CardServerUidInfo fromUid;
    public CardServerUidInfo toUid;
    public int bitmap;
    public String refer;
}
