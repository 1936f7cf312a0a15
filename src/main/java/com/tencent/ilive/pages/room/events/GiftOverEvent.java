/*
 * Announces that a gift animation has finished and carries that gift's details: gift, combo,
 * sender, player and extra message info. These are public fields the sender fills after
 * construction, and each stays 0 or null until set, so receivers must allow for null strings and a
 * null mMsgExtInfo.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 动画完成的事件通知
 */

public class GiftOverEvent implements ModuleEventInterface {
    public long mComboSeq;
    public String mGiftIconUrl;
    public long mGiftId;
    public String mGiftName;
    public int mGiftType;
    public long mSpeakerId;
    public long mPlayUin;
    public String mPlayName;
    public String mSendNickName;
    public String mHeadUrl;
    public int mSenderClientType;
    public int mSendCount;
    public int mSendGiftFrom;
    public String mBusinessUid;
    public MsgExtInfo mMsgExtInfo; // 携带的信息

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
