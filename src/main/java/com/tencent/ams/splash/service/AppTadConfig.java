/*
 * Holds the host app's settings for the splash ad SDK in a lazily created singleton and passes
 * some of them on to the shared ad core. The channel id can be given as an int, an APPTYPE or a
 * raw string. The int and string setters push it into AdCoreSetting at once. init() applies it
 * again, preferring an int above -1 over the enum. The mid and the service handler go straight
 * through to AdCoreStore and AppAdCoreConfig.
 */
package com.tencent.ams.splash.service;

import android.text.TextUtils;

import com.tencent.ams.adcore.service.AdCoreStore;
import com.tencent.ams.adcore.service.AppAdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreSetting;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.view.TadServiceHandler;

/**
 * ad config from app
 * APP可以配置的广告参数可统一放到这个类里
 */
public class AppTadConfig {
    private static final String TAG = "AppTadConfig";
    private TadServiceHandler mTadServiceHandler;
    // 是否使用现成的landingActivty展示广告落地页, true是使用，false不使用
    private boolean useLandingActivty = true;
    // app的应用号
    private APPTYPE mAppType;
    // 如果配置了它，则优先使用它
    private int mChid = -1;
    private boolean mUseLocalImageForShare = false;
    private ClassLoader mOuterClassLoader;
    private boolean useOrderSkip = false;

    public enum APPTYPE {
        VIDEO(0),
        MUSIC(1),
        SPORT(8),
        MAP(11), // 地图
        AUTO(15),
        STOCK(16),
        TTKB(14),
        QQBROWSER(38);

        /**
         * toString returns this as decimal text, the form init() passes to AdCoreSetting; SPORT
         * yields "8".
         */
        private int appChid;

        APPTYPE(int appChid) {
            this.appChid = appChid;
        }

        @Override
        public String toString() {
            return String.valueOf(appChid);
        }
    }

    /**
     * The instance is created when getInstance first touches this holder, and class initialization
     * makes that happen once.
     */
    private static class AppTadConfigHolder {
        private static final AppTadConfig instance = new AppTadConfig();
    }

    private AppTadConfig() {
    }

    public static AppTadConfig getInstance() {
        return AppTadConfigHolder.instance;
    }

    public void init() {
        // The log switch is read from AppAdCoreConfig on every call, so init() reflects that
        // config as it stands when called.
        AdCoreSetting.enableAdLog(AppAdCoreConfig.getInstance().isShowAdLog());
        if (mChid > -1) {
            String identify = String.valueOf(mChid);
            AdCoreSetting.initAdSetting(identify);
            SLog.d(TAG, "set int chid: " + identify);
        } else {
            // Reached only when no int chid above -1 is stored; with neither set, the ad setting
            // is left untouched.
            if (mAppType != null) {
                AdCoreSetting.initAdSetting(mAppType.toString());
                SLog.d(TAG, "set emun chid: " + mAppType.toString());
            }
        }
    }

    public boolean isUseOrderSkip() {
        return useOrderSkip;
    }

    public void setUseOrderSkip(boolean useOrderSkip) {
        this.useOrderSkip = useOrderSkip;
    }

    /**
     * Only stores the enum, unlike the int overload. It takes effect on the next init(), and only
     * if no int chid above -1 is stored.
     */
    public void setChid(APPTYPE appType) {
        mAppType = appType;
    }

    public void setChid(int chid) {
        SLog.d(TAG, "setChid: " + chid);
        mChid = chid;
        // Applied immediately. A negative value marks mChid unset but leaves the setting already
        // applied as it is.
        if (chid > -1) {
            AdCoreSetting.initAdSetting(String.valueOf(chid));
        }
    }

    // 直接用字符串设置chid，为空时忽略
    public void setChid(String chid) {
        SLog.d(TAG, "set chid by player: " + chid);
        // mChid is not updated, so a later init() with an int or enum value replaces this string.
        if (!TextUtils.isEmpty(chid)) {
            AdCoreSetting.initAdSetting(chid);
        }
    }

    /**
     * 分享朋友圈时，是否直接使用本地的大图。<br>
     * 默认为false。
     */
    public void setUseLocalImageForShare(boolean useLocalImageForShare) {
        mUseLocalImageForShare = useLocalImageForShare;
    }

    public boolean useLocalImageForShare() {
        return mUseLocalImageForShare;
    }

    /**
     * 设置mid
     */
    public void setMid(String mid) {
        AdCoreStore.getInstance().setMid(mid);
    }

    public String getMid() {
        return AdCoreStore.getInstance().getMid();
    }

    /**
     * 设置广告服务接口的handler
     */
    public void setTadServiceHandler(TadServiceHandler handler) {
        mTadServiceHandler = handler;
        AppAdCoreConfig.getInstance().setAdServiceHandler(mTadServiceHandler);
    }

    public TadServiceHandler getTadServiceHandler() {
        return mTadServiceHandler;
    }

    public boolean isUseLandingActivty() {
        return useLandingActivty;
    }

    /**
     * 设置是否使用核心SDK的现有Activty来展示落地页，默认使用
     */
    public void setUseLandingActivty(boolean useLandingActivty) {
        this.useLandingActivty = useLandingActivty;
    }

    /**
     * 设置版本号
     */
    public void setSdkVersion(String sdkVersion) {
        // A null or empty argument keeps the current static SDK_VERSION.
        if (!TextUtils.isEmpty(sdkVersion)) {
            AdCoreSetting.SDK_VERSION = sdkVersion;
        }
    }

    public ClassLoader getCurrentClassLoader() {
        // Falls back to the loader of this class when no outer loader was given or it was reset to
        // null.
        if (mOuterClassLoader == null) {
            return AppTadConfig.class.getClassLoader();
        }
        return mOuterClassLoader;
    }

    public void setCurrentClassLoader(ClassLoader outerClassLoader) {
        mOuterClassLoader = outerClassLoader;
    }
}
