package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;

/** What a finished luxury gift animation reports: the gift, its count, sender and receiver. */
public class OnPresentLuxuryGiftOverData {
    public long mGiftId;
    public String mGiftName;
    public int mGiftType;
    public int mSendCount;
    public String mSendNickName;
    public long mConsumerUin;
    public String mGiftIconUrl;
    public String mHeadUrl;
    public String mPlayName;
    public String mBusinessUid;
    public MsgExtInfo mMsgExtInfo;
}
