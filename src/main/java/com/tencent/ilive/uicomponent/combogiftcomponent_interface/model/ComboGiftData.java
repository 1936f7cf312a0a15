package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

import android.graphics.PointF;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One combo-gift event: who sent which gift to whom, the running count of the combo (comboSeq
 * names the combo), and the luxury effect it reached, if any.
 */
public class ComboGiftData implements Cloneable {
    public long mSenderUin;
    public String mSenderName;
    public String mConsumerLogoUrl;
    public String mConsumerHeadKey;
    public long headTimestamp;
    public long consumerUin;
    public long playUin;
    public String playName;
    public long roomid;
    public long subroomid;
    public long giftId;
    public String giftName;
    public String giftIcon;
    public int giftType;
    public int giftnum;
    public long giftTimestamp;
    public String apngUrl;
    public long duration;
    public int comboCount;
    public long comboSeq;
    public PointF comboPoint;
    public long recvTime;
    public int sendGiftFrom;
    public boolean isSpecialNumGift;
    public String effectId;
    public int effectType;
    public int effectNum;
    public String effectWord;
    public String mBusinessUid;
    public int mSenderClientType;
    public MsgExtInfo mMsgExtInfo;
    /** Several effects reached at once, each as its own event. */
    public List<ComboGiftData> data = new ArrayList<>();

    @Override
    public ComboGiftData clone() {
        try {
            ComboGiftData copy = (ComboGiftData) super.clone();
            copy.data = new ArrayList<>(data);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
