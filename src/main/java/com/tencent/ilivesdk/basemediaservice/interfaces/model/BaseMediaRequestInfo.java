package com.tencent.ilivesdk.basemediaservice.interfaces.model;

/** The room and picture that a start or close live request and the heartbeat are about. */
public class BaseMediaRequestInfo {
    public long roomId;
    public String mProgramId;
    public byte[] roomSig;
    public int upstreamType;
    public int width;
    public int height;
    public int mLiveType;
    public int mSdkType;
}
