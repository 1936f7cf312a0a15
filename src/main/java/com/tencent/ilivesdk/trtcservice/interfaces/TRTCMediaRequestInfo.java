package com.tencent.ilivesdk.trtcservice.interfaces;

import com.tencent.ilivesdk.basemediaservice.interfaces.model.BaseMediaRequestInfo;

/**
 * What the anchor's push enters the TRTC room with; the start and close requests read the base
 * media fields (room id, program id, sdk type...).
 */
public class TRTCMediaRequestInfo extends BaseMediaRequestInfo {
    public long subRoomId;
    public long anchorUin;
    public int mRoomType;
    public int mContentType;
    public boolean mIsFreeFlow;
    public byte[] mFreeFlowSig;
    public boolean mSwitchRoom;
    /** 0: anchor. */
    public int roleType;
    /** 0: video call, 1: live. */
    public int rtcScene;
    public String rtcUserSig;
    public String streamId;
    public String bussInfo;
}
