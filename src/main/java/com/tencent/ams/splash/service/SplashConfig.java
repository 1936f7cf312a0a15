/*
 * Serves splash-ad settings from the shared ad core ConfigService. Each getter asks for a fixed
 * path and passes a hard-coded default. Nothing is cached here, so every call asks the service
 * again. The singleton registers itself as the service's change listener on first use and relays
 * each notice to at most one SplashConfigChangeListener. It also turns config update errors into
 * debug events and exception reports on EventCenter. update() only hands the refresh request to
 * AdCoreConfig.
 */
package com.tencent.ams.splash.service;

import android.text.TextUtils;

import com.tencent.ams.adcore.common.configservice.ConfigChangeListener;
import com.tencent.ams.adcore.common.configservice.ConfigService;
import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreSetting;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.event.EventCenter;

public class SplashConfig implements ConfigChangeListener {
    private static final String TAG = "SplashConfig";
    /**
     * These defaults are built once, when the class initializes, from AdCoreConfig domain values.
     * Domain changes made after that do not reach them.
     */
    private static final String DEFAULT_SPLASH_MONITOR_URL =
            AdCoreConfig.DP3_DOMAIN + "/stdlog";
    private static final String DEFAULT_MEDIA_URL =
            AdCoreConfig.VV_DOMAIN + "/getvmind?";
    private static final String DEFAULT_CLICK_URL =
            AdCoreConfig.getcDomain() + "/lclick?busi=ping&";
    private static final String DEFAULT_EXPOSURE_URL =
            AdCoreConfig.getpDomain() + "/p?";
    private static final String DEFAULT_LVIEW_URL =
            AdCoreConfig.getNewsDomain() + "/app?";
    /**
     * Returned by getLinkReportUrl only when the server config has no linkReportUrl entry.
     */
    private static final String DEFAULT_LINK_REPORT_URL = "https://link-report.example/link_event";
    public static final String DEFAULT_BANNER_TEXT = "点击这里，跳转详情页面";
    private static final String DEFAULT_WXBUSINESS_VIEW_CLICK_BANNER_TEXT = "点击这里，跳转微信";
    public static final String DEFAULT_CLICK_BANNER_TEXT_OUT_APP = "点击这里，跳转第三方应用";
    public static final String DEFAULT_SLIDE_BANNER_TEXT_IN_APP = "滑动屏幕，跳转详情页面";
    private static final String DEFAULT_WXBUSINESS_VIEW_SLIDE_BANNER_TEXT = "滑动屏幕，跳转微信";
    public static final String DEFAULT_SLIDE_BANNER_TEXT_OUT_APP = "滑动屏幕，跳转第三方应用";
    public static final String DEFAULT_BANNER_CONTRACT_MINIPROGRAM_CLICK_TEXT = "点击这里，跳转小程序";
    public static final String DEFAULT_BANNER_CONTRACT_MINIPROGRAM_SPLASH_TEXT = "滑动屏幕，跳转小程序";
    public static final String DEFAULT_BANNER_BACKGROUND_COLOR = "#99000000";
    public static final String DEFAULT_BANNER_BACKGROUND_HIGHLIGHT_COLOR = "#B23281F6";
    public static final String DEFAULT_BANNER_TEXT_COLOR = "#FFFFFF";
    public static final String DEFAULT_BANNER_BACKGROUND_CONTRACT_HIGHLIGHT_COLOR = "#990080FF";
    public static final long DEFAULT_BANNER_BACKGROUND_HIGHLIGHT_DELAY = 1000;
    /**
     * Shared default for both getSplashDp3ReportInterval and getLinkReportInterval, so both read
     * 120 until the server sets them.
     */
    private static final long DEFAULT_LINK_REPORT_INTERVAL = 120;
    /**
     * Default for getLinkReportRetryCount when the server sends no value.
     */
    private static final int DEFAULT_LINK_REPORT_RETRY_COUNT = 5;

    /**
     * Holds only one listener; setConfigChangeListener replaces any earlier one.
     */
    private SplashConfigChangeListener mSplashConfigChangeListener;
    private ConfigService configService;
    /**
     * Host-supplied fallback for the monitor URL. It is consulted only when the server config
     * gives an empty or missing splashMonitorUrl.
     */
    private String externalDp3ReportUrl;


    /**
     * Runs once, on the first getInstance() call through the holder. It registers this instance
     * with the ConfigService, so config change callbacks reach it from then on.
     */
    private SplashConfig() {
        configService = AdCoreConfig.getInstance().getConfigService();
        configService.addListener(this);
        AdCoreConfig.getInstance().addYingGuangErrorListener(
                new ConfigService.YingGuangErrorListener() {
                    @Override
                    public void onDoFeedBackPing(String errCode, int type) {
                        // Maps service error types 401, 402 and 403 to debug codes 21, 22 and 23.
                        // Any other type leaves code at -1, so the check below fires no event.
                        int code = -1;
                        String msg = null;
                        if (401 == type) {
                            code = 21;
                            msg = "YG md5 does not match.";
                        } else if (402 == type) {
                            code = 22;
                            msg = "YG parse xml document failed.";
                        } else if (403 == type) {
                            code = 23;
                            msg = "YG timeout for read config file from server.";
                        }

                        if (code > 0) {
                            EventCenter.getInstance().fireDebugEvent(code, msg, null);
                        }
                    }

                    @Override
                    public void onDoExcptionPing(Throwable thr, String code) {
                        // The reported exception carries the code appended to its message. The
                        // debug event with code 20 uses the fixed text without it.
                        String msg = "YG update unknow error." + code;
                        EventCenter.getInstance().fireDebugEvent(
                                20,
                                "YG update unknow error.", null);
                        EventCenter.getInstance().fireReportException(thr, msg);
                    }
                });
    }

    private static class SplashConfigHolder {
        /**
         * Lazy holder: the constructor, and with it the listener registration, runs only when
         * getInstance is first called.
         */
        private static SplashConfig INSTANCE = new SplashConfig();
    }

    public static SplashConfig getInstance() {
        return SplashConfigHolder.INSTANCE;
    }

    public void setConfigChangeListener(
            SplashConfigChangeListener configChangeListener) {
        // Passing null stops relaying; later change notices are then only logged.
        this.mSplashConfigChangeListener = configChangeListener;

    }


    @Override
    public void onConfigChange() {
        SLog.d(TAG, "onConfigChange, mAdConfigChangeListener: "
                + mSplashConfigChangeListener);
        // Notices that arrive before a listener is set are dropped, not queued.
        if (mSplashConfigChangeListener != null) {
            mSplashConfigChangeListener.onConfigChange();
        }
    }

    public void setExternalDp3ReportUrl(String dp3Url){
        this.externalDp3ReportUrl = dp3Url;
    }

    public void update(boolean forceUpdate, boolean wifiOnly) {
        // Both flags are passed through unchanged; whether and when a fetch happens is decided
        // inside AdCoreConfig.
        AdCoreConfig.getInstance().update(forceUpdate, wifiOnly);
    }


    public String getMediaUrl() {
        // Falls back to the VV_DOMAIN-based default when the server gives no mediahls entry.
        return configService.getString("/root/server/mediahls", DEFAULT_MEDIA_URL);
    }

    public int getCacheExpiredTime() {
        return configService.getInt("/root/controller/cacheExpiredTime", 7);
    }


    public int getPvType() {
        return configService.getInt("/root/controller/pvType", 0);
    }

    public String getClickUrl() {
        return configService.getString("/root/server/clickUrl", DEFAULT_CLICK_URL);
    }

    public String getExposureUrl() {
        return configService.getString("/root/server/exposureUrl", DEFAULT_EXPOSURE_URL);
    }

    public String getLviewUrl() {
        return configService.getString("/root/server/lviewUrl", DEFAULT_LVIEW_URL);
    }


    public int getDeviceLevel() {
        // The default of 21 applies until the server sends deviceLevel.
        return configService.getInt("/root/controller/deviceLevel", 21);
    }

    public String getDefn() {
        return configService.getString("/root/controller/defn", "shd");
    }

    public boolean isUseWebp() {
        return configService.getBoolean("/root/controller/usewebp", true);
    }

    /**
     * 开屏是否使用CPM
     */
    public boolean useSplashCPM() {
        return configService.getBoolean("/root/controller/useSplashCPM", true);
    }

    public int getSplashWait() {
        return configService.getInt("/root/controller/splashWait", 2000);
    }

    /**
     * 是否启用MobileMonitor
     */
    public boolean isUseMma() {
        return configService.getBoolean("/root/controller/usemma", true);
    }

    /**
     * 是否使用LandingActivity
     */
    public boolean useLandingActivity() {
        return configService.getBoolean("/root/controller/useLandingActivity", true);
    }

    /**
     * 是否关闭开屏
     */
    public boolean isSplashClose() {
        return configService.getBoolean("/root/controller/isSplashClose", false);
    }

    /**
     * 开屏强制关闭的延迟
     */
    public int getSplashForceCloseDelay() {
        return configService.getInt("/root/controller/splashForceCloseDelay", 0);
    }

    public String getSplashMonitorUrl() {
        // The empty default lets the check below treat a missing entry and an empty one the same
        // way. Example: with no server value and externalDp3ReportUrl null, the result is
        // DEFAULT_SPLASH_MONITOR_URL. With an external URL set, that URL is returned. Any
        // non-empty server value overrides both.
        String url =  configService.getString("/root/server/splashMonitorUrl", "");
        if(TextUtils.isEmpty(url)){
            if(TextUtils.isEmpty(externalDp3ReportUrl)){
                url = DEFAULT_SPLASH_MONITOR_URL;
            }else{
                url = externalDp3ReportUrl;
            }
        }
        return url;
    }

    /**
     * 播放前是否校验缓存文件md5
     */
    public boolean checkSplashMd5() {
        return configService.getBoolean("/root/controller/checkSplashMd5", false);
    }

    /**
     * 实时服务超时时长，秒为单位
     * 默认0.25秒
     */
    public double getSplashCpmTimeout() {
        // This value is in seconds, as a double, so 0.25 means 250 ms. getSplashCpmRealtimeTimeout
        // reads a separate key, is in milliseconds and defaults to 0.
        return configService.getDouble("/root/controller/splashCpmTimeout", 0.25);
    }

    // 实时服务超时时长，毫秒为单位
    public int getSplashCpmRealtimeTimeout() {
        return configService.getInt("/root/controller/rtSplashTimeout", 0);
    }

    // 预缓存拉单超时时间，单位秒
    public double getSplashPreloadTimeout() {
        // Also in seconds, as a double; the default of 30 applies when the key is absent.
        return configService.getDouble("/root/controller/splashPreloadTimeout", 30);
    }

    /**
     * 获取实时服务重试次数
     */
    public int getSplashCpmMaxRetryTimes() {
        return configService.getInt("/root/controller/splashCpmMaxRetryTimes", 0);
    }

    /**
     * 获取预缓存拉单出错重试次数
     */
    public int getSplashPreloadMaxRetryTimes() {
        // Unlike the realtime retry count, which defaults to 0, preload retries default to 3.
        return configService.getInt("/root/controller/splashPreloadMaxRetryTimes", 3);
    }



    /**
     * 获取跳转原生应用白名单列表
     */
    public String getSplashJumpNativeAppWhiteList() {
        // Returned as one raw string, empty by default; splitting it into entries is left to the
        // caller.
        return configService.getString("/root/controller/splashJumpNativeAppWhiteList", "");
    }

    /**
     * 获取开屏动态拉单屏蔽时间
     */
    public long getSplashPreloadInterval(){
        return configService.getLong("/root/controller/splashPreloadInterval", 600);
    }


    /**
     * 获取开屏dp3上报间隔
     */
    public long getSplashDp3ReportInterval(){
        // Falls back to the same constant as getLinkReportInterval, although it reads its own key.
        return configService.getLong("/root/controller/splashDp3ReportInterval", DEFAULT_LINK_REPORT_INTERVAL);
    }

    /**
     * 超时后延迟拉单的毫秒数
     */
    public int getSplashPreloadDelay() {
        // Milliseconds, per the method's comment; defaults to 3000.
        return configService.getInt("/root/controller/splashPreloadDelay", 3000);
    }

    /**
     * 曝光策略
     **/

    public String getSplashPlayStrategy() {
        // 各应用订单重复曝光策略
        return configService.getString("/root/controller/splashPlayStrategy",
                "1,0,0,0,0;0,0,0,0,0");
    }

    /**
     * 开屏播放间隔
     */
    public String getSplashPlayInterval() {
        // A comma-separated pair returned unparsed; the default has 0 as the first value and 1800
        // as the second.
        return configService.getString("/root/controller/splashPlayInterval", "0,1800");
    }

    /**
     * 直播页面展示间隔
     */
    public int getSplashLivePlayInterval() {
        // 单位:秒
        return configService.getInt("/root/controller/splashLivePlayInterval", 300);
    }

    /**
     * 小程序弹窗超时时间
     */
    public int getMiniProgramDialogTimeout() {
        return configService.getInt("/root/controller/miniProgramDialogTimeout",
                15);
    }

    /**
     * 本地应用效果信息请求超时时间
     */
    public int getLocalEffectCgiInfoTimeout() {
        return configService.getInt(
                "/root/controller/localEffectCgiInfoTimeout", 2);
    }

    /**
     * 是否使用共用的素材目录
     */
    public boolean useSharedCreativeFolder() {
        return configService.getBoolean(
                "/root/controller/useSharedCreativeFolder", true);
    }

    public String getAppParams() {
        // Empty by default; callers get the raw server text.
        return configService.getString("/root/controller/appParams", "");
    }

    /**
     * 是否采用TextureView
     */
    public boolean useTextureVideoView() {
        return configService.getBoolean("/root/controller/useTextureVideoView",
                false);
    }

    /**
     * 是否支持SharpP
     */
    public boolean isSupportSharpP() {
        return configService.getBoolean("/root/controller/isSupportSharpP",
                false);
    }

    public int sharpPToJPEGQuality() {
        // A default of 0 is returned when the server sends no quality value.
        return configService.getInt("/root/controller/sharpPToJPEGQuality", 0);
    }

    public boolean isSupportBanner() {
        return configService.getBoolean("/root/controller/isSupportBanner", true);
    }

    /**
     * 请求落地页信息超时时长
     */
    public int getEffectClickInfoCgiTimeout() {
        return configService.getInt(
                "/root/controller/effectClickInfoCgiTimeout", 3000);
    }

    /**
     * 开屏真实订单请求是否并行化
     */
    public boolean enableParallelSelectOrder() {
        return configService.getBoolean("/root/controller/enableParallelSelectOrder",
                false);
    }

    /**
     * 效果真实订单时是否发送空ping
     */
    public boolean enableEmptyPingWhenEffectOrder() {
        // The config key ends in "RealOrder" and the method name does not; the key is what the
        // server must send.
        return configService.getBoolean("/root/controller/enableEmptyPingWhenEffectRealOrder",
                false);
    }

    /**
     * 是否启用订单问题的修复
     */
    public boolean enableFixOrderIssue() {
        // The switches from here through enableUTCheckWhenSplashReportStart all default to true,
        // so each stays on unless the server sends false. disableHotModeOneshotDisplay in this
        // group is a disable flag, so its true default means the display is disabled.
        return configService.getBoolean("/root/controller/enableFixOrderIssue",
                true);
    }

    /**
     * 是否启用开屏耗时分析上报
     */
    public boolean enableSplashCostAnalysisReport() {
        return configService.getBoolean("/root/controller/enableSplashCostAnalysisReport",
                true);
    }

    public boolean enableFirePreloadOrderParseError() {
        return configService.getBoolean("/root/controller/enableFirePreloadOrderParseError",
                true);
    }


    public boolean enableFireRealTimeRequestTimeoutBySdkProtection() {
        return configService.getBoolean("/root/controller/enableFireRealTimeRequestTimeoutBySdkProtection",
                true);
    }

    public boolean enableShowAfterVideoPlay() {
        return configService.getBoolean("/root/controller/enableShowAfterVideoPlay",
                true);
    }

    public boolean enableFixLocIssue() {
        return configService.getBoolean("/root/controller/enableFixLocIssue",
                true);
    }

    public boolean enableSplashRealtimeRequestTimeoutCheck() {
        return configService.getBoolean("/root/controller/enableSplashRealtimeRequestTimeoutCheck",
                true);
    }

    public boolean enableRealTimeMaterialCache() {
        return configService.getBoolean("/root/controller/enableRealTimeMaterialCache",
                true);
    }

    public boolean enableFixHWAnr() {
        return configService.getBoolean("/root/controller/enableFixHWAnr",
                true);
    }

    public boolean enableNewSplashCountDown() {
        return configService.getBoolean("/root/controller/enableNewSplashCountDown",
                true);
    }

    public boolean enableRewardedAd() {
        return configService.getBoolean("/root/controller/enableRewardedAd",
                true);
    }

    public boolean enableDelayRemoveSplashUntilPlayFinish() {
        return configService.getBoolean("/root/controller/enableDelayRemoveSplashUntilPlayFinish",
                true);
    }

    public boolean enableSetTuringId() {
        return configService.getBoolean("/root/controller/enableSetTuringId",
                true);
    }

    public boolean enableShowMuteButton() {
        return configService.getBoolean("/root/controller/enableShowMuteButton",
                true);
    }

    public boolean enableSplashRequestInjectCookies() {
        return configService.getBoolean("/root/controller/enableSplashRequestInjectCookies",
                true);
    }

    public boolean disableHotModeOneshotDisplay() {
        return configService.getBoolean("/root/controller/disableHotModeOneshotDisplay",
                true);
    }

    public boolean enableUTCheckWhenSplashReportStart() {
        return configService.getBoolean("/root/controller/enableUTCheckWhenSplashReportStart",
                true);
    }

    public boolean enableFullscreenClick() {
        // The key is spelled "enableFullScreenClick", with a capital S, unlike the method name. It
        // defaults to false.
        return configService.getBoolean("/root/controller/enableFullScreenClick",
                false);
    }

    /**
     * 是否支持契约化的动态banner
     */
    public boolean isSupportContractBanner() {
        // Defaults to true, as do useNewBanner and enableNewBannerStyle below.
        return configService.getBoolean("/root/controller/isSupportContractBanner", true);
    }

    /**
     * 启用新的banner
     */
    public boolean useNewBanner() {
        return configService.getBoolean("/root/controller/useNewBanner", true);
    }

    /**
     * banner文案
     */
    public String getBannerText() {
        // The fallback is the public DEFAULT_BANNER_TEXT constant, which other classes can also
        // read.
        return configService.getString("/root/controller/splashBannerText",
                DEFAULT_BANNER_TEXT);
    }

    public String getContractMiniProgramBannerClickText() {
        return configService.getString("/root/controller/splashContractMiniProgramClickText",
                DEFAULT_BANNER_CONTRACT_MINIPROGRAM_CLICK_TEXT);
    }

    public String getContractMiniProgramBannerSplashText() {
        return configService.getString("/root/controller/splashContractMiniProgramSplashText",
                DEFAULT_BANNER_CONTRACT_MINIPROGRAM_SPLASH_TEXT);
    }

    /**
     * banner文字颜色
     */
    public String getBannerTextColor() {
        return configService.getString("/root/controller/splashBannerTextColor",
                DEFAULT_BANNER_TEXT_COLOR);
    }

    /**
     * banner背景色
     */
    public String getBannerBackgroundColor() {
        return configService.getString("/root/controller/splashBannerBackgroundColor",
                DEFAULT_BANNER_BACKGROUND_COLOR);
    }

    public String getBannerBackgroundHighlightColor() {
        return configService.getString("/root/controller/splashBannerBackgroundHighlightColor",
                DEFAULT_BANNER_BACKGROUND_HIGHLIGHT_COLOR);
    }

    public long getBannerBackgroundHighlightDelay() {
        // Defaults to DEFAULT_BANNER_BACKGROUND_HIGHLIGHT_DELAY (1000), read as a long.
        return configService.getLong("/root/controller/splashBannerBackgroundHighlightDelay",
                DEFAULT_BANNER_BACKGROUND_HIGHLIGHT_DELAY);
    }

    /**
     * banner样式
     */
    public int getBannerStyle() {
        // A style of 0 is returned when the server sends none.
        return configService.getInt("/root/controller/splashBannerStyle", 0);
    }

    /**
     * banner热区因子
     */
    public int getBannerHotZoneFactor() {
        return configService.getInt("/root/controller/splashBannerHotZoneFactor", 100);
    }

    /**
     * banner离底边的距离
     */
    public int getBannerBottomMargin() {
        // The default of 220 applies when the server sends no margin.
        return configService.getInt("/root/controller/splashBannerBottomMargin", 220);
    }

    /**
     * 使用新样式控制位
     */
    public boolean enableNewBannerStyle() {
        // The key is "enableSplashBannerNewStyle", which differs from the method name.
        return configService.getBoolean("/root/controller/enableSplashBannerNewStyle", true);
    }

    /**
     * 手指动画的延迟时机
     */
    public long getFingerAnimationDelay() {
        return configService.getLong("/root/controller/fingerAnimationDelay", 0);
    }

    /**
     * 是否启用预加载
     */
    public boolean enableHippyPreload() {
        // Preloading and Wi-Fi-only preloading both default to true; pre-warming below defaults to
        // false.
        return configService.getBoolean("/root/controller/enableHippyPreload", true);
    }

    /**
     * 是否只在wifi下预加载Hippy
     */
    public boolean isHippyPreloadOnlyWiFi(){
        return configService.getBoolean("/root/controller/isHippyPreloadOnlyWiFi",true);
    }

    /**
     * 是否预热
     */
    public boolean enableHippyPreWarm() {
        return configService.getBoolean("/root/controller/enableHippyPreWarm", false);
    }

    /**
     * hippy初始化超时时长
     */
    public int getHippyInitTimeout() {
        // Defaults to 5000 when no hippyInitTimeout is configured.
        return configService.getInt("/root/controller/hippyInitTimeout", 5000);
    }

    public boolean enableSplashContractSlide() {
        // Both slide switches, contract and effect, default to false and need a server value to
        // turn on.
        return configService.getBoolean("/root/controller/enableSplashContractSlide", false);
    }

    public boolean enableSplashEffectSlide() {
        return configService.getBoolean("/root/controller/enableSplashEffectSlide", false);
    }

    /**
     * 滑动区域高度
     */
    public int getSplashSlideHeight() {
        return configService.getInt("/root/controller/splashSlideHeight",640);
    }

    /**
     * 滑动最小距离
     */
    public int getSplashSlideDistance() {
        return configService.getInt("/root/controller/splashSlideDistance",30);
    }

    /**
     * 跳转详情页面的滑动文案
     */
    public String getSplashSlideInAppText(){
        // The key is "splashSlideH5Text" while the method says InApp. The fallback is the public
        // DEFAULT_SLIDE_BANNER_TEXT_IN_APP.
        return configService.getString("/root/controller/splashSlideH5Text", DEFAULT_SLIDE_BANNER_TEXT_IN_APP);
    }

    /**
     * 跳转第三方应用的滑动文案
     */
    public String getSplashSlideOutAppText(){
        // The key is "splashSlideAppText"; the fallback is the public out-of-app slide text.
        return configService.getString("/root/controller/splashSlideAppText", DEFAULT_SLIDE_BANNER_TEXT_OUT_APP);
    }

    public String getSplashClickOutAppText(){
        return configService.getString("/root/controller/splashClickAppText", DEFAULT_CLICK_BANNER_TEXT_OUT_APP);
    }

    public String getSplashWxBusinessViewSlideBannerText() {
        // These fallbacks are private constants, unlike most banner texts here.
        return configService.getString("/root/controller/splashWxBusinessViewSlideBannerText",
                DEFAULT_WXBUSINESS_VIEW_SLIDE_BANNER_TEXT);
    }

    public String getSplashWxBusinessViewClickBannerText() {
        return configService.getString("/root/controller/splashWxBusinessViewClickBannerText",
                DEFAULT_WXBUSINESS_VIEW_CLICK_BANNER_TEXT);
    }


    /**
     * 获取最大倒计时，新闻应用默认为6
     */
    public int getCnyMaxCountdown() {
        // The default depends on the host app: 6 when AdCoreSetting reports NEWS, otherwise 0, and
        // a server value replaces either. Example: a NEWS app with no cnyMaxCountdown entry gets
        // 6; any other app gets 0.
        int defaultCountdown = 0;
        if (AdCoreSetting.getApp() == AdCoreSetting.APP.NEWS) {
            defaultCountdown = 6;
        }
        return configService.getInt("/root/controller/cnyMaxCountdown", defaultCountdown);
    }

    /*
     * 是否启用摇一摇
     */
    public boolean enableOlympicShakeInteractive(){
        return configService.getBoolean("/root/controller/enableOlympicShakeInteractive", true);
    }

    /**
     * 是否启用长按交互
     */
    public boolean enableLongPressInteractive(){
        return configService.getBoolean("/root/controller/enableLongPressInteractive", true);
    }

    /**
     * 获取链路请求上报地址,默认为域名地址
     */
    public String getLinkReportUrl(){
        // Falls back to DEFAULT_LINK_REPORT_URL when no linkReportUrl is configured.
        return configService.getString("/root/controller/linkReportUrl", DEFAULT_LINK_REPORT_URL);
    }

    /**
     * 获取链路请求上报重试次数
     */
    public int getLinkReportRetryCount(){
        // Defaults to DEFAULT_LINK_REPORT_RETRY_COUNT, which is 5.
        return configService.getInt("/root/controller/linkReportRetryCount", DEFAULT_LINK_REPORT_RETRY_COUNT);
    }

    /**
     * 获取链路请求上报间隔
     */
    public long getLinkReportInterval(){
        // Shares DEFAULT_LINK_REPORT_INTERVAL with the dp3 interval getter, though it reads its
        // own key.
        return configService.getLong("/root/controller/linkReportInterval",DEFAULT_LINK_REPORT_INTERVAL);
    }

    /**
     * 是否依赖订单来打开小游戏
     */
    public boolean enableOpenMiniGameWithOrder(){
        // Defaults to true, as does enableOptimizationCny below.
        return configService.getBoolean("/root/controller/enableOpenMiniGameWithOrder", true);
    }

    /**
     * 是否启用CNY优化
     */
    public boolean enableOptimizationCny(){
        return configService.getBoolean("/root/controller/enableOptimizationCny", true);
    }
    /**
     * 直播页是否启用开屏广告
     */
    public boolean enableSplashFromLivePage(){
        // Defaults to false, so splash ads from the live page stay off until the server enables
        // them.
        return configService.getBoolean("/root/controller/enableSplashFromLivePage", false);
    }
    /**
     * Gets the notice relayed by SplashConfig.onConfigChange. It carries no data, so the
     * implementer must read the new values through the getters again.
     */
    public interface SplashConfigChangeListener {
        void onConfigChange();
    }
}
