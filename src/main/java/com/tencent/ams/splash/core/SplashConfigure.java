/*
 * Static configuration facade for the host app. Each setter forwards its value to the owner that
 * keeps it: AppTadConfig, AdCoreStore, AppAdCoreConfig, AdCoreSystemUtil, WechatManager,
 * SplashConfig or AdCoreConfig. The first use of the class runs the static initializer, which
 * registers the default event handler with EventCenter and installs a DefaultOrderParser. Callers
 * can then add or remove event handlers and replace the parser. The public static fields are plain
 * global settings that other code reads directly.
 */
package com.tencent.ams.splash.core;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.service.AdCoreStore;
import com.tencent.ams.adcore.service.AppAdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreSystemUtil;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.wechat.WechatManager;
import com.tencent.ams.splash.base.AppUserInfo;
import com.tencent.ams.splash.data.DefaultOrderParser;
import com.tencent.ams.splash.data.OrderParser;
import com.tencent.ams.splash.event.DefaultSplashEventHandler;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.event.SplashEventHandler;
import com.tencent.ams.splash.service.AppTadConfig;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.view.TadServiceHandler;

public class SplashConfigure {

    public enum Platform {
        PAD,
        PHONE
    }

    /**
     * Captured once when the class loads, so removeDefaultEventHandler removes the exact instance
     * that was registered.
     */
    private static SplashEventHandler defaultSplashEventHandler =
            DefaultSplashEventHandler.getInstance();
    /**
     * Starts as a DefaultOrderParser from the static block; setOrderParser replaces it for all
     * later getOrderParser calls.
     */
    private static OrderParser defaultOrderParser;
    public static FrameLayout.LayoutParams advTagLayoutParams;
    public static int advTagMarginTop;
    public static int advTagMarginLeft;
    public static int recycleDelay;
    public static int releaseMediaPlayerDelay;
    /**
     * These two flags default to true; the other public fields start at zero, false or null until
     * the host sets them.
     */
    public static boolean allowAlreadyPreloadedTips = true;
    public static boolean isNotchFriendly;
    public static boolean enableSdkLandingPageShare = true;

    static {
        // 事件分发添加默认的处理器
        EventCenter.getInstance().addEventHandler(defaultSplashEventHandler);

        // 请求解析添加默认的解析器
        defaultOrderParser = new DefaultOrderParser();
        
    }

    public static void setChid(int chid) {
        // The channel id is kept in AppTadConfig, not in this class.
        AppTadConfig.getInstance().setChid(chid);
    }

    public static void setIpv4(String ipv4) {
        AdCoreStore.getInstance().setIpv4(ipv4);
    }

    public static void setShowAdLog(boolean showAdLog) {
        AppAdCoreConfig.getInstance().setShowAdLog(showAdLog);
    }

    /**
     * 更新手Q登录信息
     *
     * @param openId
     * @param token
     */
    public static void updateQQ(String openId, String token) {
        AppUserInfo.getInstance().updateQQ(openId, token);
    }

    /**
     * 设置手Q的AppId
     *
     * @param qqAppId
     */
    public static void setQQAppid(String qqAppId) {
        AdCoreStore.getInstance().setQqAppid(qqAppId);
    }

    /**
     * 设置手Q的OpenId
     *
     * @param amsQQOpenid
     */
    public static void setAmsQQOpenid(String amsQQOpenid) {
        AdCoreStore.getInstance().setAmsQQOpenid(amsQQOpenid);
    }

    public static void setTaid(String taid) {
        AdCoreStore.getInstance().setTaid(taid);
    }

    public static void setOaid(String oaid) {
        AdCoreStore.getInstance().setOaid(oaid);
    }

    /**
     * 更新微信登录的openid
     *
     * @param wxOpenId 微信openid
     */
    public static void updateWxOpenId(String wxOpenId) {
        // The WeChat openid is stored through AdCoreStore.setWxUin.
        AdCoreStore.getInstance().setWxUin(wxOpenId);
    }

    public static void setGuid(String guid) {
        AdCoreStore.getInstance().setGuid(guid);
    }

    /**
     * 设置开屏Service相关功能的接口实现
     *
     * @param tadServiceHandler
     */
    public static void setSplashServiceHandler(TadServiceHandler tadServiceHandler) {
        AppTadConfig.getInstance().setTadServiceHandler(tadServiceHandler);
    }

    public static void setUseOrderSkip(boolean useOrderSkip) {
        AppTadConfig.getInstance().setUseOrderSkip(useOrderSkip);
    }

    /**
     * 设置微信的appid
     *
     * @param wxAppId
     */
    public static void setWxAppId(String wxAppId) {
        WechatManager.getInstance().setWxAppId(wxAppId);
    }

    /**
     * 设置AppVersion，保存为sdk版本
     *
     * @param appVersion
     */
    public static void setAppVersion(String appVersion) {
        AppTadConfig.getInstance().setSdkVersion(appVersion);
    }

    public static void setPlatform(Platform type) {
        // Only PAD has an effect, setting pf to "apad". PHONE leaves the current value alone, so
        // it does not undo an earlier PAD call.
        if (type == Platform.PAD) {
            AdCoreSystemUtil.setPf("apad");
        }
    }

    /**
     * 保存application的Context
     *
     * @param context
     */
    public static void setApplicationContext(Context context) {
        // Written straight into a static field on AdCoreUtils, shared by everything that reads it
        // there.
        AdCoreUtils.CONTEXT = context;
    }

    /**
     * 设置是否需要获取imei
     *
     * @param needImei
     */
    public static void setNeedImei(boolean needImei) {
        AdCoreSystemUtil.needImei = needImei;
    }

    /**
     * 注册一个自己实现的事件回调，可调用removeDefaultEventHandler来去掉默认的处理方式
     *
     * @param handler
     */
    public static void addEventHandler(SplashEventHandler handler) {
        // Handlers are added next to the default one, which stays registered until
        // removeDefaultEventHandler is called.
        EventCenter.getInstance().addEventHandler(handler);
    }

    public static void removeEventHandler(SplashEventHandler handler) {
        EventCenter.getInstance().removeEventHandler(handler);
    }

    public static void removeDefaultEventHandler() {
        EventCenter.getInstance().removeEventHandler(defaultSplashEventHandler);
    }

    public static OrderParser getOrderParser() {
        // No null check on the setter, so after setOrderParser(null) this returns null.
        return defaultOrderParser;
    }

    public static void setOrderParser(OrderParser orderParser) {
        defaultOrderParser = orderParser;
    }

    public static void setUpdateUrl(String updateUrl) {
        // A static field on AdCoreConfig, so the change applies process-wide at once.
        AdCoreConfig.updateUrl = updateUrl;
    }

    public static void setReportUrl(String reportUrl) {

        // Stored as the external Dp3 report URL in SplashConfig.
        SplashConfig.getInstance().setExternalDp3ReportUrl(reportUrl);

    }

    public static void setLbs(AppAdCoreConfig.LbsThing lbs) {
        AppAdCoreConfig.getInstance().setLbsThing(lbs);
    }

    public static SplashEventHandler getDefaultSplashEventHandler() {
        return defaultSplashEventHandler;
    }

    public static void setNotchHeight(int height) {
        // Kept in AdCoreStore for other components that read the notch height from there.
        AdCoreStore.getInstance().setNotchHeight(height);
    }
}
