package com.tencent.ilivesdk.userinfoservice_interface.model;

/** A user's profile: id, nickname, avatar (url, or key to build one) and account. */
public class UserInfo {
    public long uid;
    /** The id shown to users (on the profile and the prepare page). */
    public long explicitUid;
    public String nick;
    public String headUrl;
    public String headKey;
    public String businessUid;
    public int clientType;
}
