/*
 * Plain holder of one barrage gift's sender, gift and message extra info; every field is public
 * and set directly, with no checks and only Java's zero and null defaults.
 */
package com.tencent.ilive.barragecomponent_interface;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;

/** One gift shown in the barrage: its sender and the gift. */
public class BarrageGiftData {
    public static final int GIFT_TYPE_COMBO = 101;
    public static final int GIFT_TYPE_LUXURY = 104;

    public int giftType;
    public long senderUid;
    public String senderHeadLogo;
    public String senderBusinessUid;
    public int senderClientType;
    public String senderNick;
    public long giftId;
    public String giftName;
    public String giftIcon;
    public String giftEffectName;
    public int giftNum;
    public MsgExtInfo mMsgExtInfo;
}
