package com.tencent.ilivesdk.linkmicavservice_interface;

/** One linked user's audio and video: who, in which room, and the signature to pull the stream. */
public class LinkMicAvInfo {
    public int linkMicType;
    public long roomId;
    public long uid;
    public long anchorUid;
    public long tinyId;
    public String businessUid;
    public byte[] linkMicSig;
    public boolean isMute;

    @Override
    public String toString() {
        return "LinkMicAvInfo{linkMicType=" + linkMicType + ", roomId=" + roomId + ", uid=" + uid
                + ", anchorUid=" + anchorUid + ", tinyId=" + tinyId + ", isMute=" + isMute + "}";
    }
}
