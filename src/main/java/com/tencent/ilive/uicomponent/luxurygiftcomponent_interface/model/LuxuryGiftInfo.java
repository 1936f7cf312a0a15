/*
 * Plain mutable data with public fields and no logic. The two lists start empty rather than null,
 * so callers can iterate or add without a null check. The fields from resourceUrl down are kept
 * apart from the gift's description fields above them.
 */
package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

import java.util.ArrayList;
import java.util.List;

/** A luxury gift's description and, once fetched, its effect resource files. */
public class LuxuryGiftInfo {
    /**
     * These inner classes are not static, so creating one needs an enclosing instance, as in
     * info.new GiftEffect(); each instance also keeps a reference to that LuxuryGiftInfo.
     */
    public class SpecialNumber {
        public String specialName;
        public int specialNumber;
    }

    public class FlashEffect {
        public int types;
        public String url;
    }

    public class GiftEffect {
        public String giftEffect;
        public int minNum;
        public int maxNum;
        public FlashEffect flashEffect;
        public FlashEffect fullScreenEffect;
    }

    public int giftId;
    public int giftType;
    public String giftName;
    public int price;
    public int priority;
    public long timestamp;
    public String smallIcon;
    public String middleIcon;
    public String bigIcon;
    public String activeIcon;
    public String apngUrl;
    public long beginTs;
    public long endTs;
    public int belong;
    public String comment;
    public String giftComment;
    public int defaultCount;
    public int displayConfig;
    public String displayGiftName;
    public String displayIcon;
    public int displayType;
    public String displayWord;
    public int duration;
    public String effectId;
    public int effectType;
    public int giftScene;
    public boolean isLocked;
    public String resourcePack;
    public boolean visible;
    /**
     * Each LuxuryGiftInfo gets its own lists, so adding to one gift's list never touches another
     * gift's.
     */
    public List<SpecialNumber> specialNumList = new ArrayList<>();
    public List<GiftEffect> giftEffectList = new ArrayList<>();

    public String resourceUrl;
    public String resourceMd5;
    public int resLevel;
    public boolean isResUpdate;
    public String giftRootPath;
    public String mediaFilePath;
    public String lottieConfigFilePath;
    public String lottiePlayConfigFilePath;
    public boolean vibrate;
    public String vibrateRange;
}
