package com.tencent.ilivesdk.minicardservice_interface.model;

/** Whether myUin follows targetUin. */
public class QueryFollowReqModel {
    public CardServerUidInfo targetUin;
    public CardServerUidInfo myUin;
}
