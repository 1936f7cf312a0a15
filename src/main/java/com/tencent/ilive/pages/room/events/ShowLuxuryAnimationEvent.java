package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * A gift whose effect plays full screen: the combo gift module posts it, the luxury gift module
 * plays it and the landscape barrage shows it as a line.
 */
public class ShowLuxuryAnimationEvent implements ModuleEventInterface {
    public long uin;
    public String uName;
    public String headUrl;
    public String headKey;
    public long headTimestamp;
    public long playUin;
    public String playName;
    public long giftid;
    public String giftName;
    public String giftIcon;
    public int giftType;
    public int giftnum;
    public long giftTimestamp;
    public String effectId;
    public int effectNum;
    public int effectType;
    public String comboEffectWording;
    public long roomid;
    public long subroomid;
    public String mBusinessUid;
    public MsgExtInfo mMsgExtInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
