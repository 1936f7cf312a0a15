/*
 * A plain holder of public fields with no logic, filled by the caller and handed to
 * displayLuxuryGift.
 */
package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;

/** One luxury gift to play: the gift, its sender and receiver, and its effect. */
public class LuxuryGiftData {
    public long giftId;
    public String giftName;
    public String giftIcon;
    public int giftType;
    public int giftnum;
    public int giftTimestamp;
    public String effectId;
    public int effectNum;
    public int effectType;
    public String effectWord;
    public long consumerUin;
    public String consumerName;
    public String headKey;
    public String headUrl;
    public long headTimestamp;
    public long playUin;
    public String playName;
    public long roomid;
    public long subroomid;
    /**
     * Same name and type as the fields in OnPresentLuxuryGiftOverData, so the values can be
     * carried over unchanged when the animation ends.
     */
    public String mBusinessUid;
    public MsgExtInfo mMsgExtInfo;
}
