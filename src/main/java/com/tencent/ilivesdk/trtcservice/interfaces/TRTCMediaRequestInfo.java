package com.tencent.ilivesdk.trtcservice.interfaces;

/** What the anchor's push enters the TRTC room with. */
public class TRTCMediaRequestInfo {
    public long roomId;
    public long subRoomId;
    public long anchorUin;
    public String mProgramId;
    public int mRoomType;
    public int mContentType;
    public boolean mIsFreeFlow;
    public byte[] mFreeFlowSig;
    public boolean mSwitchRoom;
    /** 2: TRTC. */
    public int mSdkType;
    /** 0: anchor. */
    public int roleType;
    /** 0: video call, 1: live. */
    public int rtcScene;
    public String rtcUserSig;
    public String streamId;
    public String bussInfo;
    public int upstreamType;
}
