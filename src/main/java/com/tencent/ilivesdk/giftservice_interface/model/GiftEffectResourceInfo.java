package com.tencent.ilivesdk.giftservice_interface.model;

/** A gift effect's downloaded resource (mp4 or lottie) and where it lies. */
public class GiftEffectResourceInfo {
    public String mGiftEffectId;
    public String mResourceUrl;
    public String mResourceMD5;
    public int mResLevel;
    public boolean mIsResUpdate;
    public String mGiftRootPath;
    public String mMediaFilePath;
    public String mLottieConfigFilePath;
    public String mLottiePlayConfigFilePath;
    public boolean mVibrate;
    public String mVibrateRange;
}
