package com.tencent.ilive.sharecomponent_interface.model;

/** One share's content: title, text, cover and link, or a mini program. */
public class ShareData {
    public long mRoomId;
    public String mTitle;
    public String mDesc;
    public String mCoverUrl;
    public String mTargetUrl;
    public boolean mIsTextMsg;
    public boolean isMiniProgram;
    public String miniProgramOriginID;
    public String miniProgramPath;
}
