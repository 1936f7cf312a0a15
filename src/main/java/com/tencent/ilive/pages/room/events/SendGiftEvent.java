/*
 * Carries a gift send with its sender, beneficiary, player, gift and combo details as public
 * fields filled after construction. mComboPointF gives the on-screen position of the combo view
 * and stays null unless set, so readers must check it.
 */
package com.tencent.ilive.pages.room.events;

import android.graphics.PointF;
import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 发送礼物事件
 */

public class SendGiftEvent implements ModuleEventInterface {

    public int mFromType;
    public long mSenderUin;
    public long mBenefitUin;
    public String mBenefitName;
    public long mPlayUin;
    public String mPlayName;
    public String mSenderName;
    public String mSenderHeadUrl;
    public long mGiftId;
    public int mComboCount;
    public long mComboSeq;
    public String mSmallIcon;
    public String mGiftName;
    public int mGiftType;
    public PointF mComboPointF; // 连击界面位置
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
