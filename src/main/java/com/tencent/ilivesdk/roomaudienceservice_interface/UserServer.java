package com.tencent.ilivesdk.roomaudienceservice_interface;

/** One member of the room's audience as the server lists it. */
public class UserServer {
    public long uin;
    public String faceUrl;
    public long version;
    public long tinyid;
    public int clientType;
    public String nickName;
    public long enterTime;
    public byte[] businessData;
    public String logoFullUrl;
    public String businessUid;
    public int initialClientType;
}
