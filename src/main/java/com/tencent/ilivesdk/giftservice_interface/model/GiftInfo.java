package com.tencent.ilivesdk.giftservice_interface.model;

import java.util.ArrayList;
import java.util.List;

/** One gift of the room's gift list: what the panel shows and which effects it plays. */
public class GiftInfo {
    /** A count of the gift that has its own name (for example 520). */
    public class SpecialNumber {
        public String mSpecialName;
        public int mSpecialNumber;
    }

    /** A flash or full-screen effect: its kinds and the address of its resource. */
    public class FlashEffect {
        public int mTypes;
        public String mUrl;
    }

    /** The effect played for a count of the gift between mMinNum and mMaxNum. */
    public class GiftEffect {
        public String mGiftEffect;
        public int mMinNum;
        public int mMaxNum;
        public FlashEffect mFlashEffect = new FlashEffect();
        public FlashEffect mFullScreenEffect = new FlashEffect();
    }

    public int mGiftId;
    public int mGiftType;
    public String mGiftName;
    public int mTabId;
    public int mPrice;
    public int mPriority;
    public long mTimestamp;
    public String mSmallIcon;
    public String mMiddleIcon;
    public String mBigIcon;
    public String mActiveIcon;
    public String mApngUrl;
    public String mTagUrl;
    public long mBeginTs;
    public long mEndTs;
    public int mBelong;
    public String mComment;
    public String mGiftComment;
    public int mDefaultCount;
    public int mDisplayConfig;
    public String mDisplayGiftName;
    public String mDisplayIcon;
    public int mDisplayType;
    public String mDisplayWord;
    public String mEffectId;
    public int mEffectType;
    public int mGiftScene;
    public boolean mIsLocked;
    public String mResourcePack;
    public boolean mVisible;
    public List<SpecialNumber> mSpecialNumList = new ArrayList<>();
    public List<GiftEffect> mGiftEffectList = new ArrayList<>();
}
