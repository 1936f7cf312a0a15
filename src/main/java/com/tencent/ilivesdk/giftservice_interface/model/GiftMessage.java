package com.tencent.ilivesdk.giftservice_interface.model;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;

/**
 * A gift sent in the room: a present request going out, or a gift broadcast coming in.
 * mMessageType 4 is a gift shown as it is sent, 5 the end of a combo.
 */
public class GiftMessage {
    public int mMessageType;
    public int mGiftType;
    public long mGiftId;
    public String mGiftName;
    public String mGiftIconUrl;
    public int mGiftNum;
    public int mComboCount;
    public long mComboSeq;
    public int mFromType;
    public long mRoomId;
    public long mSubRoomId;
    public long mAnchorId;
    /** The sender. */
    public long mConsumerId;
    public String mConsumerNickName;
    public String mConsumerLogoUrl;
    public byte[] mConsumerHeadKey = new byte[0];
    public long mLogoTimestamp;
    public int mUserClientType;
    public String mBusinessUid;
    /** The receiver. */
    public long mPlayUid;
    public String mPlayNickname;
    public long mRecvTime;
    /** The sender's balance after the present. */
    public long mBalance;
    public MsgExtInfo mMsgExtInfo;

    public String dump() {
        return "GiftMessage{type=" + mMessageType + ", giftType=" + mGiftType + ", giftId=" + mGiftId
                + ", giftName=" + mGiftName + ", num=" + mGiftNum + ", combo=" + mComboCount + "/" + mComboSeq
                + ", room=" + mRoomId + ", from=" + mConsumerId + ", to=" + mPlayUid + "}";
    }
}
