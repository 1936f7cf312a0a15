package com.tencent.ilivesdk.minicardservice_interface.model;

/** Follows (or unfollows) userUid; source tells where it was done from. */
public class FollowUserReqModel {
    public boolean isFollow;
    public CardServerUidInfo userUid;
    public int source;
    public int isPush;
    public int clientType;
}
