/*
 * Reads and writes app settings in one private SharedPreferences file named Configuration, which
 * is opened once when the class loads. Most settings are getter and setter pairs that go straight
 * to the file through a few typed helpers. The feed style, three video definitions, auto play,
 * live background play, watermark and the UUID also keep a static in-memory copy, and a sentinel
 * of -1 or null marks that copy as not yet loaded. Those cached settings must be changed only
 * through their setters, which update the copy and the file together. Writes use apply, so the
 * in-memory store changes at once and disk is written in the background.
 */
package com.tencent.qqsports.config;

import static com.tencent.qqsports.config.PreferenceKeyConstats.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;

/**
 * SharedPreferences 配置读写，key 定义见 {@link PreferenceKeyConstats}
 */
public class SpConfig {

    private static final String TAG = "SpConfig";
    private static final String QIMEI_KEY = "qimei";
    private static final String UUID_KEY = "uuid_key";
    /**
     * -1 means there is no value in memory; getRecommendFeed then reads the file, and only
     * setRecommendFeed fills this copy.
     */
    private static int mRecommendFeed = -1;                 //feed推荐样式
    private static String mLastVideoDef;                    //播放器记住的上次视频清晰度
    private static String mMobVideoDef;                     //播放器移动网络下记住的上次视频清晰度
    private static String mVerticalVideoDef;                // 竖屏视频清晰度
    /**
     * Like mLiveBgPlay and mWatermark: -1 means not loaded, 0 off and 1 on, mirroring the int
     * stored in the file.
     */
    private static int mVideoAutoPlay = -1;                 //视频自动播放开关
    private static int mLiveBgPlay = -1;                    // 直播的后台播放开关
    private static int mWatermark = -1;                     //视频水印开关
    private static final String CONFIGURATION_PREF_FILE = "Configuration";
    /**
     * Created during class initialization, so CApplication.getAppContext() must already return a
     * context the first time any member of this class is used.
     */
    private static final SharedPreferences sharedPreferences = CApplication.getAppContext()
            .getSharedPreferences(CONFIGURATION_PREF_FILE, Context.MODE_PRIVATE);

    /**
     * Returns the instance opened at class load, and opens the same file again only if that field
     * is null.
     */
    private static SharedPreferences getSpSharedPreference() {
        return (sharedPreferences != null) ? sharedPreferences
                : CApplication.getAppContext().getSharedPreferences(CONFIGURATION_PREF_FILE,
                        Context.MODE_PRIVATE);
    }


    //保存请求imei时的app版本号
    public static void setRequestedImeiAppVer() {
        // The reader below uses getInt with a -1 default, so the value stored here must be an int.
        setValueToPrefrences(REQUEUEST_IMEI_APP_VERSION, SystemUtil.getVersionCode());
    }

    //获取上一次imei请求时候的版本号
    public static int getRequestedImeiAppVer() {
        return getValueFromPrefrences(REQUEUEST_IMEI_APP_VERSION, -1);
    }

    public static void setUseLocalLiveTag(boolean localTag) {
        setValueToPrefrences(USE_LOCAL_LIVE_TAG, localTag);
    }

    public static boolean isUseLocalLiveTag() {
        return getValueFromPrefrences(USE_LOCAL_LIVE_TAG, false);
    }

    public static boolean isShowMagicMode() {
        return getValueFromPrefrences(IS_SHOW_MAGIC_MODE, false);
    }

    public static void setShowMagicMode(boolean bShow) {
        setValueToPrefrences(IS_SHOW_MAGIC_MODE, bShow);
    }

    public static void setRecommendFeed(int recommendFeed) {
        mRecommendFeed = recommendFeed;
        setValueToPrefrences(RECOMMEND_FEED, recommendFeed);
    }

    public static int getRecommendFeed() {
        // Example: with nothing stored and no setter call, this returns 2 from the file on every
        // call; after setRecommendFeed(0) it returns 0 from memory without touching the file. A
        // negative value passed to the setter is stored too, and the getter then rereads the file
        // and gets that same number.
        return mRecommendFeed < 0 ? getValueFromPrefrences(RECOMMEND_FEED, 2) : mRecommendFeed;
    }

    /**
     * Loads once: an absent key yields the empty string, which is non-null, so later calls skip
     * the file even when nothing was ever stored.
     */
    public static String getLastVideoDef() {
        if (mLastVideoDef == null) {
            mLastVideoDef = getValueFromPrefrences(LAST_VIDEO_DEFINITION_KEY, "");
        }
        return mLastVideoDef;
    }

    public static void setLastVideoDef(String videoDef) {
        // Null or empty input is ignored, so the stored definition can be replaced but never
        // cleared through this setter.
        if (!TextUtils.isEmpty(videoDef)) {
            mLastVideoDef = videoDef;
            setValueToPrefrences(LAST_VIDEO_DEFINITION_KEY, videoDef);
        }
    }

    /**
     * The same lazy load and empty-input rule as the last-definition pair, under its own key; the
     * vertical pair below works the same way.
     */
    public static String getMobVideoDefn() {
        if (mMobVideoDef == null) {
            mMobVideoDef = getValueFromPrefrences(MOBILE_VIDEO_DEFINITION_KEY, "");
        }
        return mMobVideoDef;
    }

    public static void setMobVideoDef(String videoDef) {
        if (!TextUtils.isEmpty(videoDef)) {
            mMobVideoDef = videoDef;
            setValueToPrefrences(MOBILE_VIDEO_DEFINITION_KEY, videoDef);
        }
    }

    public static String getVerticalVideoDef() {
        if (mVerticalVideoDef == null) {
            mVerticalVideoDef = getValueFromPrefrences(V_VIDEO_DEFINITION_KEY, "");
        }
        return mVerticalVideoDef;
    }

    public static void setVerticalVideoDef(String videoDef) {
        if (!TextUtils.isEmpty(videoDef)) {
            mVerticalVideoDef = videoDef;
            setValueToPrefrences(V_VIDEO_DEFINITION_KEY, videoDef);
        }
    }


    public static boolean isVideoAutoPlay() {
        // Reads 1 (on) when the key is absent; any stored value above 0 counts as on.
        if (mVideoAutoPlay < 0) {
            mVideoAutoPlay = getValueFromPrefrences(IS_AUTO_PLAY, 1);
        }
        return mVideoAutoPlay > 0;
    }

    public static boolean isLiveBgPlay() {
        if (mLiveBgPlay < 0) {
            mLiveBgPlay = getValueFromPrefrences(IS_LIVE_BACKGROUND_PLAY, 1);
        }
        return mLiveBgPlay > 0;
    }

    public static void setVideoAutoPlay(boolean autoPlay) {
        // The copy and the file are set together, so later getter calls never need to reread the
        // file.
        mVideoAutoPlay = autoPlay ? 1 : 0;
        setValueToPrefrences(IS_AUTO_PLAY, autoPlay ? 1 : 0);
    }

    public static void setLiveBgPlay(boolean bAutoBgPlay) {
        // The logged original value is the cached one, and it reads -1 if isLiveBgPlay has not
        // been called yet.
        Loger.d(TAG, "-->setLiveBgPlay()--" + "new value:" + bAutoBgPlay + ",original value:"
                + mLiveBgPlay);
        mLiveBgPlay = bAutoBgPlay ? 1 : 0;
        setValueToPrefrences(IS_LIVE_BACKGROUND_PLAY, bAutoBgPlay ? 1 : 0);
    }

    public static boolean isWatermark() {
        if (mWatermark < 0) {
            mWatermark = getValueFromPrefrences(IS_WATERMARK, 1);
        }
        return mWatermark > 0;
    }

    public static void setWatermark(boolean bWatermark) {
        mWatermark = bWatermark ? 1 : 0;
        setValueToPrefrences(IS_WATERMARK, bWatermark ? 1 : 0);
    }

    public static boolean isNeedVolumnGuide() {
        // True while the stored count is 0, 1 or 2, and false at 3 or more. Nothing here
        // increments the count, so callers must read it and write back the next value with
        // setVideoGuidShowTime.
        return getVideoGuidShowTime() < 3;
    }

    public static int getVideoGuidShowTime() {
        return getValueFromPrefrences(VIDEO_GUID_SHOW_TINES, 0);
    }

    public static void setVideoGuidShowTime(int time) {
        setValueToPrefrences(VIDEO_GUID_SHOW_TINES, time);
    }

    // vr手势引导SharePrefrence操作
    public static void setVrGestGuideShow(boolean shown) {
        // Uses a literal key that is not among the shared constants; isShowVrGestGuide returns
        // whatever was last stored here, or true if nothing was.
        setValueToPrefrences("playerVrGestGuideShown", shown);
    }

    public static boolean isShowVrGestGuide() {
        return getValueFromPrefrences("playerVrGestGuideShown", true);
    }

    public static void setUnicomMockCardType(int unicomMockCardType) {
        setValueToPrefrences("unicomMockCardType", unicomMockCardType);
    }

    public static int getUnicomMockCardType() {
        return getValueFromPrefrences("unicomMockCardType", 0);
    }

    public static boolean isEnableBlockCanary() {
        return getValueFromPrefrences(BLOCK_CANNARY_SWITCH, false);
    }

    public static void setEnableBlockCanary(boolean enable) {
        setValueToPrefrences(BLOCK_CANNARY_SWITCH, enable);
    }

    public static void setBlockCanaryThreshold(int nTimeout) {
        setValueToPrefrences(BLOCK_CANARY_THRESHOLD, nTimeout);
    }

    public static int getBlockCanaryThreshold() {
        // 300 is returned when no threshold was stored.
        return getValueFromPrefrences(BLOCK_CANARY_THRESHOLD, 300);
    }

    public static String getUserInfoJson() {
        // Returns null when nothing was saved or after removeUserInfoJson.
        return getValueFromPrefrences(CIRCLE_USER_INFO, null);
    }

    public static void saveUserInfoJson(final String userInfoJson) {
        setValueToPrefrences(CIRCLE_USER_INFO, userInfoJson);
    }

    public static void removeUserInfoJson() {
        removeSharePrefrenceKey(CIRCLE_USER_INFO);
    }

    /**
     * The stored flag means "should pop up", not "already shown": it reads true until
     * hasShownPopupPlayerInfo writes false, and nothing here sets it back.
     */
    public static boolean shouldPopupPlayerInfo() {
        return getValueFromPrefrences(IS_ALREADY_SHOW_PLAYER_INFO, true);
    }

    public static void hasShownPopupPlayerInfo() {
        setValueToPrefrences(IS_ALREADY_SHOW_PLAYER_INFO, false);
    }

    public static String getCustomQimei() {
        return getValueFromPrefrences(CUSTOM_QIMEI, null);
    }

    public static String getSavedQimei() {
        return getValueFromPrefrences(QIMEI_KEY, null);
    }

    public static void saveQimei(final String qimei) {
        // Null or empty values are dropped, so any earlier saved value stays.
        if (!TextUtils.isEmpty(qimei)) {
            setValueToPrefrences(QIMEI_KEY, qimei);
        }
    }

    public static void setCusomQimeiEnabled(boolean enabled) {
        // Enabling stores the app UUID from getUUID, so repeated enabling writes the same value;
        // disabling removes the key, and getCustomQimei returns null again.
        if (enabled) {
            setValueToPrefrences(CUSTOM_QIMEI, getUUID());
        } else {
            removeSharePrefrenceKey(CUSTOM_QIMEI);
        }
    }

    public static boolean isRecordLogEnable() {
        // Uses the long reader, matching the long written by setRecordLogEnable; reading this key
        // as an int would throw ClassCastException.
        long time = getValueFromPreferences(ENABLE_RECORD_LOG, 0);
        long currentTime = System.currentTimeMillis();
        // Logging stays on for 86,400,000 ms (24 hours) after it was enabled: enabled at time T,
        // this is true at T plus 23 hours and false at T plus 25 hours. A stored 0 is compared
        // against the current epoch time and so reads false, and a stored time later than now
        // gives a negative difference and reads true; the product fits in an int.
        return (currentTime - time) < 24 * 3600 * 1000;
    }

    public static void setRecordLogEnable(boolean bEnable) {
        // The conditional mixes long and int, so its type is long, and the long writer is chosen
        // even in the 0 case.
        setValueToPrefrences(ENABLE_RECORD_LOG, bEnable ? System.currentTimeMillis() : 0);
    }

    public static void setImmersiveVideoMoreGuideAlreadyShown() {
        setValueToPrefrences(IMMERSIVE_VIDEO_MORE_GUIDE_ALREADY_SHOW, true);
    }

    public static boolean isImmersiveVideoMoreGuideAlreadyShown() {
        return getValueFromPrefrences(IMMERSIVE_VIDEO_MORE_GUIDE_ALREADY_SHOW, false);
    }

    public static void setImmersiveVideoThumbsUpGuideAlreadyShown() {
        setValueToPrefrences(IMMERSIVE_VIDEO_THUMBSUP_GUIDE_ALREADY_SHOW, true);
    }

    public static boolean isImmersiveVideoThumbsUpGuideAlreadyShown() {
        return getValueFromPrefrences(IMMERSIVE_VIDEO_THUMBSUP_GUIDE_ALREADY_SHOW, false);
    }

    public static void setImmersiveVideoLeftSlideGuideAlreadyShown() {
        setValueToPrefrences(IMMERSIVE_VIDEO_LEFT_SLIDE_GUIDE_ALREADY_SHOW, true);
    }

    public static boolean isImmersiveVideoLeftSlideGuideAlreadyShown() {
        return getValueFromPrefrences(IMMERSIVE_VIDEO_LEFT_SLIDE_GUIDE_ALREADY_SHOW, false);
    }

    public static int getIMEDefaultHeight() {
        return getValueFromPrefrences(IME_DEFAULT_HEIGHT, 0);
    }

    public static void setIMEDefaultHeight(int height) {
        setValueToPrefrences(IME_DEFAULT_HEIGHT, height);
    }

    /**
     * fresco 缓存清理开关
     */
    public static boolean isEnableClearFrescoCache() {
        return getValueFromPrefrences(FRESCO_CLEAR_CACHE_ENABLE, false);
    }

    /**
     * 设置fresco缓存清理开关
     */
    public static void setEnableClearFrescoCache(boolean bOpen) {
        setValueToPrefrences(FRESCO_CLEAR_CACHE_ENABLE, bOpen);
    }

    /**
     * Public boolean writer; like every writer here, it does nothing when no SharedPreferences is
     * available.
     */
    public static void setValueToPrefrences(final String key, boolean value) {
        SharedPreferences sharedPreferences = getSpSharedPreference();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Returns the default both when the key is absent and when no SharedPreferences is available.
     */
    public static boolean getValueFromPrefrences(final String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = getSpSharedPreference();
        return (sharedPreferences != null) ? sharedPreferences.getBoolean(key, defaultValue) : defaultValue;
    }

    /**
     * SharedPreferences treats a null string passed to putString as removal of the key, so a later
     * read returns the default.
     */
    public static void setValueToPrefrences(final String key, String value) {
        SharedPreferences sharedPreferences = getSpSharedPreference();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    public static String getValueFromPrefrences(final String key, String defaultValue) {
        SharedPreferences sharedPreferences = getSpSharedPreference();
        return (sharedPreferences != null) ? sharedPreferences.getString(key, defaultValue) : defaultValue;
    }

    /**
     * The int and long writers are private, so code outside this class can change int and long
     * settings only through the named setters.
     */
    private static void setValueToPrefrences(final String key, int value) {
        SharedPreferences sharedPreferences = getSpSharedPreference();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(key, value).apply();
        }
    }

    private static void setValueToPrefrences(final String key, long value) {
        SharedPreferences sharedPreferences = getSpSharedPreference();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putLong(key, value).apply();
        }
    }


    /**
     * The type must match what was written for the key; a key stored as long or boolean makes
     * getInt throw ClassCastException.
     */
    private static int getValueFromPrefrences(final String key, int defaultValue) {
        SharedPreferences sharedPreferences = getSpSharedPreference();
        return (sharedPreferences != null) ? sharedPreferences.getInt(key, defaultValue) : defaultValue;
    }

    private static long getValueFromPreferences(final String key, long defaultValue) {
        SharedPreferences sharedPreferences = getSpSharedPreference();
        return (sharedPreferences != null) ? sharedPreferences.getLong(key, defaultValue) : defaultValue;
    }

    /**
     * After removal, every typed reader returns its default for this key.
     */
    private static void removeSharePrefrenceKey(final String key) {
        SharedPreferences sharedPreferences = getSpSharedPreference();
        if (sharedPreferences != null) {
            sharedPreferences.edit().remove(key).apply();
        }
    }

    public static int getSupportImgType() {
        return getValueFromPrefrences(IMG_SUPPORT_TYPE, -1); // default support all img type: jpg | png | gif | webp
    }

    public static void setSupportImgType(int imgType) {
        setValueToPrefrences(IMG_SUPPORT_TYPE, imgType);
    }

    public static String getSupportLiveFmtType() {
        return getValueFromPrefrences(SUPPORT_LIVE_FMT_TYPE, "hls");
    }

    public static void setSupportLiveFmtType(final String typeStr) {
        // Only hls, flv and auto are accepted, compared case-sensitively; anything else, including
        // null or empty, is logged and the previous value is kept.
        if (!TextUtils.isEmpty(typeStr) && (typeStr.equals("hls") || typeStr.equals("flv") || typeStr.equals("auto"))) {
            setValueToPrefrences(SUPPORT_LIVE_FMT_TYPE, typeStr);
        } else {
            Loger.i(TAG, "setSupportLiveFmtType failed cause by not support format type : " + typeStr);
        }
    }

    /**
     * Unlike most boolean switches here, this one reads true when it was never set; the leak, log
     * replay and matrix debug switches below do the same.
     */
    public static boolean isEnableFeedRecommend() {
        return getValueFromPrefrences(ENABLE_FEED_RECOMMEND, true);
    }

    public static void setEnableFeedRecommend(boolean onoff) {
        setValueToPrefrences(ENABLE_FEED_RECOMMEND, onoff);
    }

    public static boolean isEnableAssetPackageOnly() {
        return getValueFromPrefrences(ENABLE_CUSTOM_ASSET_PACKAGE, false);
    }

    public static void setEnableAssetPackageOnly(boolean bOnly) {
        setValueToPrefrences(ENABLE_CUSTOM_ASSET_PACKAGE, bOnly);
    }

    public static boolean isEnableRNDebugInfo() {
        // A literal key outside the shared constants.
        return getValueFromPrefrences("enable_rn_debug_info", false);
    }

    public static void setEnableRNDebugInfo(boolean bEnable) {
        setValueToPrefrences("enable_rn_debug_info", bEnable);
    }


    /**
     * leak_canary开关
     */
    public static boolean isEnableLeakCanary() {
        return getValueFromPrefrences(LEAK_CANARY_ENABLE, true);
    }

    /**
     * 设置leak_canary开关
     */
    public static void setEnableLeakCanary(boolean bOpen) {
        setValueToPrefrences(LEAK_CANARY_ENABLE, bOpen);
    }


    /**
     * log_replay开关
     */
    public static boolean isEnableLogReplay() {
        return getValueFromPrefrences(LOG_REPLAY_ENABLE, true);
    }

    /**
     * 设置log_replay开关
     */
    public static void setEnableLogReplay(boolean bOpen) {
        setValueToPrefrences(LOG_REPLAY_ENABLE, bOpen);
    }

    public static boolean isShowClockInViewPagerHint() {
        return getValueFromPrefrences(MAIN_TAB_CLOCK_IN_HINT, false);
    }

    public static void setShowClockInViewPagerHint(boolean bShowHint) {
        setValueToPrefrences(MAIN_TAB_CLOCK_IN_HINT, bShowHint);
    }

    public static boolean isShowDtReportKit() {
        return getValueFromPrefrences(SHOW_DT_REPORT_KIT, false);
    }

    public static void setShowDtReportKit(boolean bShow) {
        setValueToPrefrences(SHOW_DT_REPORT_KIT, bShow);
    }

    public static boolean isEnableMatrixDebug() {
        return getValueFromPrefrences(ENABLE_MATRIX_DEBUG, true);
    }

    public static void setEnableMatrixDebug(boolean enabled) {
        setValueToPrefrences(ENABLE_MATRIX_DEBUG, enabled);
    }

    public static boolean isEnablePrintPlayerStreamInfo() {
        return getValueFromPrefrences(ENABLE_PRINT_PLAYER_STREAM_INFO, false);
    }

    public static void setEnablePrintPlayerStreamInfo(boolean enabled) {
        setValueToPrefrences(ENABLE_PRINT_PLAYER_STREAM_INFO, enabled);
    }

    public static String getUUID() {
        // The first call loads the stored value; a missing or empty one is replaced by a new
        // random UUID that is saved, so the same id survives restarts, and later calls return the
        // cached string.
        if (UUID == null) {
            UUID = getValueFromPrefrences(UUID_KEY, null);
            if (TextUtils.isEmpty(UUID)) {
                // Fully qualified because the static String field named UUID in this class hides
                // the simple name java.util.UUID.
                UUID = java.util.UUID.randomUUID().toString();
                setValueToPrefrences(UUID_KEY, UUID);
            }
        }
        return UUID;
    }

    public static boolean isAlreadyShownPlayerZoomPrompt() {
        return getValueFromPrefrences(HAS_SHOWN_PLAYER_ZOOM_GUIDE, false);
    }

    public static void setAlreadyShownPlayerZoomPrompt() {
        setValueToPrefrences(HAS_SHOWN_PLAYER_ZOOM_GUIDE, true);
    }

    /**
     * The cached id for getUUID, null until the first call.
     */
    private static String UUID;
}
