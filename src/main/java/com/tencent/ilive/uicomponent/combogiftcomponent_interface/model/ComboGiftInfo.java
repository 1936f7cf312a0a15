package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

import java.util.List;

/** A gift as the combo banner needs it, with the counts that play its luxury effects. */
public class ComboGiftInfo {
    /** One luxury effect, played when a combo reaches effectNum. */
    public static class GiftNewEffect {
        public int effectNum;
        public String effectId;
        public int effectType;
        public String effectWord;
    }

    public long giftId;
    public int giftType;
    public String giftName;
    public String bigIcon;
    public long timestamp;
    public String apngUrl;
    public long duration;
    public List<GiftNewEffect> clickEffectList;
    /** Which of the banner's background levels (0 to 2) the gift's combo shows. */
    public int comboGradientIndex;
}
