package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;

/** The end of one sender's combo: the gift, how many were sent, and who sent it to whom. */
public class OnPresentGiftOverData {
    public long mConsumerUin;
    public int mSendCount;
    public int mGiftType;
    public String mGiftName;
    public long mGiftId;
    public int mEffectNum;
    public long mComboSeq;
    public String mSendNickName;
    public String mHeadUrl;
    public String mGiftIconUrl;
    public int mSendGiftFrom;
    public String mPlayName;
    public String mBusinessUid;
    public int mSenderClientType;
    public MsgExtInfo mMsgExtInfo;
}
