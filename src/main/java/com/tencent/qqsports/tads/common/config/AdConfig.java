/*
 * Holds the ad SDK's remotely controlled settings in one process-wide instance. Each setting has a
 * hard-coded default, a copy persisted in SharedPreferences, and a value fetched as XML from a
 * config server. Construction loads the persisted copy synchronously for the settings needed at
 * once and queues the rest onto a background task. updateConfig uses the last update time, the
 * expiry and the app version code to decide whether to POST a request; the reply is checked
 * against an MD5 header, parsed, written to preferences and then reloaded into fields through the
 * same two load methods. Failures at each stage are reported to the feedback URL with a numeric
 * error type, and registered sub-configs receive the same persist and load callbacks.
 */
package com.tencent.qqsports.tads.common.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqsports.ams.SportSspData;
import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.config.sub.AdLandingPageDownloadConfig;
import com.tencent.qqsports.tads.common.data.AdSchemeNoDialogItem;
import com.tencent.qqsports.tads.common.http.AdTaskMgr;
import com.tencent.qqsports.tads.common.report.exception.UpdateConfigException;
import com.tencent.qqsports.tads.common.report.ping.AdPing;
import com.tencent.qqsports.tads.common.report.ping.PingEvent;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdDebug;
import com.tencent.qqsports.tads.common.util.AdIO;
import com.tencent.qqsports.tads.common.util.AdStrUtil;
import com.tencent.qqsports.tads.thirdParty.mma.api.Countly;
import com.tencent.qqsports.tads.thirdParty.util.XmlParser;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Single instance created eagerly in a static field; every read goes through getInstance(), and
 * getXmlConfig also writes soid and version through it.
 */
public class AdConfig {
    private static final String TAG = "AdConfig";
    /**
     * Compared against impressionConfiguration by isIabPing; any other value means this mode is
     * off.
     */
    private static final int IMP_BY_IAB = 1;
    /**
     * Compared against impressionReportMethod by isReportByPost; 1 selects POST and every other
     * value GET.
     */
    private static final int REPORT_MEGHOD_POST = 1;
    /**
     * Each PARAM_ constant is the SharedPreferences key for one setting. The XML node read for it
     * is usually /root/ plus the same text, but not always: this key is filled from
     * /root/mmaconfig, and several keys below are read from differently named nodes.
     */
    private static final String PARAM_MMA_CONFIG = "mma_update_url";
    private static final String PARAM_UPDATE_URL = "updateUrl";
    private static final String PARAM_LVIEW_URL = "lviewUrl";
    private static final String PARAM_CLICK_URL = "clickUrl";
    private static final String PARAM_CLICK_RT_URL = "clickRtUrl";
    private static final String PARAM_MONITOR_URL = "monitorUrl";
    private static final String PARAM_MONITOR_RT_URL = "monitorRtUrl";
    private static final String PARAM_MONITOR_PERCENT = "dp3ReportPercent";
    private static final String PARAM_FEEDBACK_URL = "feedbackUrl";
    private static final String PARAM_EXPOSURE_URL = "exposureUrl";
    private static final String PARAM_EXPOSURE_RT_URL = "exposureRtUrl";
    private static final String PARAM_YYB_ACTIONS = "yybAction";
    private static final String PARAM_FAST_REFRESH = "fastRefresh";
    private static final String PARAM_ENABLE_SPLASH_LANDSCAPE = "enableSplashLandscape";
    private static final String PARAM_ENABLE_SPLASH_LIVE_PLAY_LANDSCAPE = "enableSplashLivePlayLandscape";

    /**
     * Stored under this key but read from the XML node /root/exceptionurl, so the two spellings
     * must change together.
     */
    private static final String PARAM_EXCEPTION = "exception_url";
    private static final String PARAM_DISLIKE = "dislike_url";
    private static final String PARAM_SSP_DISLIKE_URL = "ssp_dislike_url";
    private static final String PARAM_COMPLAIN_URL = "complain_url";

    // rts 信息流广告服务器地址
    private static final String PARAM_RT_STREAM_AD_SERVER = "rtStreamAdServer";
    // rts 信息流运营策略上报服务器地址
    private static final String PARAM_RT_STREAM_MIND_REPORT_SERVER = "rtStreamMindReportServer";

    // ssp 课程服务器
    private static final String PARAM_SSP_COURSE_SERVER_URL = "courseServerUrl";
    // ssp 中部竞价地址
    private static final String PARAM_SSP_MIDAS_SERVER_URL = "midasServerUrl";
    // ssp 课程投诉地址
    private static final String PARAM_SSP_COURSE_COMPLAIN_URL = "courseComplainUrl";

    // ssp配置新游戏卡片服务器地址
    private static final String PARAM_NEW_GAME_ENTRY_URL = "newGameEntryUrl";
    // ssp配置openid服务器地址
    private static final String PARAM_OPENID_SSP_SERVER_URL = "openidSspServerUrl";

    private static final String PARAM_STREAM_CHANNEL_SUM = "streamChannelSum";
    /**
     * Seconds until the persisted config counts as stale; updateConfig multiplies it by 1000.
     */
    private static final String PARAM_CONFIG_EXPIRED_TIME = "configExpiredTime";
    /**
     * Written as a long from System.currentTimeMillis() when a fetched config is committed, never
     * taken from the XML.
     */
    private static final String PARAM_CONFIG_LAST_UPDATE_TIME = "configLastUpdateTime";
    /**
     * Version code of the app at the last commit; a different current version code forces a
     * refetch.
     */
    private static final String PARAM_LAST_UPDATE_APP_VERSION = "lastUpdateAppVersion";
    private static final String PARAM_USE_MMA = "use_mma";
    private static final String PARAM_USE_WEBP = "use_webp";
    private static final String PARAM_AUTO_PLAY_VIDEO = "auto_play_video";
    private static final String PARAM_VIDEO_REPORT_TIME = "videoReportTime";
    private static final String PARAM_AD_ON = "adOn";
    private static final String PARAM_AD_LIVE_BANNER_ON = "adLiveBannerOn";

    private static final String PARAM_IMPRESSION_REPORT_METHOD = "impressionReportMethod";
    private static final String PARAM_IMPRESSION_CONFIGURATION = "impressionConfiguration";
    private static final String PARAM_IMPRESSION_DURATION = "impressionDuration";
    private static final String PARAM_CHANNEL_AD_INTERVAL = "channelAdInterval";
    private static final String PARAM_BANNER_AD_INTERVAL = "bannerAdInterval";
    private static final String PARAM_OPEN_APP_CANCEL_PERIOD = "ignoreDeepLinkInterval";   // 无响应上报的调起等待期
    private static final String PARAM_OPEN_APP_CANCEL_COUNT = "ignoreDeepLinkCount";       // 无响应上报的拉起失败次数
    private static final String PARAM_IMPRESSION_RATIO = "impressionRatio";

    //ssp相关的
    private static final String PARAM_VERSION = "version";
    /**
     * This key and PARAM_VERSION are written by setSoid and setVersion from response headers, not
     * from the XML body.
     */
    private static final String PARAM_SOID = "soid";

    private static final String PARAM_WWAN_TIMEOUT = "wwanRequestTimeout";//运营商网络请求配置超时
    private static final String PARAM_WIFI_TIMEOUT = "wifiRequestTimeout"; // wifi网络请求配置超时
    private static final String PARAM_MONITOR_INTERVAL = "monitorInterval"; // 监测上报时间, 单位秒
    private static final String PARAM_MACADDRESS_BLACK_LIST = "macBlackList";  // mac地址黑名单
    private static final String PARAM_IMEI_BLACK_LIST = "imeiBlackList";  // IMEI黑名单
    private static final String PARAM_ANDROIDID_BLACK_LIST = "androidIdBlackList";  // androidId黑名单
    // https黑名单
    private static final String PARAM_BLACK_SSL_HOST_LIST = "blackSSLHostList";
    // WIFI网络下载素材提醒是否开启
    private static final String PARAM_WIFI_DOWNLOAD_CONFIRM = "wifiDownloadConfirm";
    // 流视频后端分发版接入/方案
    private static final String PARAM_USE_RT_STREAM_CHANNEL = "useRTStreamChannel";
    // 流视频后端分发版频道黑名单，配置在黑名单中的频道即使开关开启也不请求后端分发，走前端逻辑
    private static final String PARAM_RT_STREAM_CHANNEL_BLACK_LIST = "rtStreamChannelBlackList";
    // 后端分发版一次请求的录播个数
    private static final String PARAM_RECENT_REQUEST_NUM = "recentRequestNum";
    // 后端分发信息流录播时两次广告的间距
    private static final String PARAM_RECENT_CHANNEL_ORDER_NUM = "recentChannelOrderNum";
    // 第三方渠道apk广告安装包缓存时间
    private static final String PARAM_APK_EXPIRED_TIME = "apkExpiredTime";
    // 是否使用Hook监测广告安装包的安装
    private static final String PARAM_APK_USE_INSTALL_HOOK = "apkUseInstallHook";

    // ssp 不感兴趣去重时长
    private static final String PARAM_SSP_DISLIKE_EXPIRED_TIME = "sspDislikeExpiredTime";
    private static final String PARAM_USE_ON_VISIBLE_CHANGE = "useOnVisibleChange";

    // 是否开启社区贴片开关
    private static final String PARAM_IMMERSIVE_FRAME_AD_ON = "enableImmersiveFrameAdOn";
    //新游戏卡片开关，游戏卡片是否使用联运
    private static final String PARAM_USE_NEW_GAME_UNION = "useNewGameUnion";

    //沉浸式动画出现时间
    private static final String PARAM_IMMERSIVE_ANIMATION_START_TIME = "immersiveAnimationStartTime";

    //开屏联运版切流配置
    private static final String PARAM_USE_NEW_SPLASH = "useNewSplash";

    private static final String PARAM_ENABLE_ENERGY_BRAND_AD = "enableEnergyBrandAd";

    private static final String PARAM_SHOW_IMMERSIVE_AD = "showImmersiveAd";

    private static final String PARAM_ENABLE_COMMUNITY_HOT_TOPICS = "enableCommunityHotTopicsAdOn";

    private static final String PARAM_HOT_SELECTION_POLLING_TIME = "hotSelectionPollingTime";

    private static final String PARAM_SCHEME_NO_DIALOG_LIST = "schemeNoDialogList";

    private static final String PARAM_SHOW_MONTAGE_VIEW = "showMontageView";

    /**
     * "all" is special for both useRTStreamChannel and schemeNoDialogList, switching the feature
     * on for every channel or scheme; "none" is special only for schemeNoDialogList. Both are
     * compared ignoring case.
     */
    public static final String VALUE_ALL = "all";
    public static final String VALUE_NONE = "none";

    private static final String PARAM_DISABLE_AFFECT_ON_MMA = "disableAffectOnMMA";
    // 是否拉取MAC地址开关
    private static final String PARAM_ENABLE_MAC_ADDRESS = "enableMacAddress";
    // 是否拉取IMEI开关
    private static final String PARAM_ENABLE_IMEI = "enableIMEI";
    // 是否拉取BSSID开关
    private static final String PARAM_ENABLE_BSSID = "enableBSSID";
    // 去除联运捂脸
    private static final String PARAM_ENABLE_REMOVE_ADVERT_LANDING_PAGE_COVER = "enableRemoveAdvertLandingPageCover";
    // 点击直接下载
    private static final String PARAM_ENABLE_DIRECT_DOWNLOAD = "enableDirectDownload";

    private static final String PARAM_ENABLE_ZIP_IN_IMMERSIVE_PAGE = "enableZipInImmersivePage";

    private static final String PARAM_IPV4_URL = "ipv4Url";

    /* 配置的多个IAdConfig */
    private final IAdConfig[] adConfigs = {
            AdLandingPageDownloadConfig.INSTANCE,
    };

    /**
     * Loaded from the stored adOn string; only the text "true" in any case keeps ads on, so a
     * stored value such as "1" switches them off.
     */
    private boolean isAdOn = true; // 总开关
    /**
     * Zero until a commit has happened, which makes the first updateConfig interval larger than
     * any expiry and forces a fetch.
     */
    private long lastUpdateTime = 0;
    private int lastAppVersion;
    /**
     * In seconds: 30 * 60 = 1800 s, which updateConfig turns into 1,800,000 ms.
     */
    private int configExpiredTime = 30 * 60;  // 默认过期时间为半小时
    /**
     * In seconds; getMonitorInterval returns milliseconds.
     */
    private int monitorInterval = 30; // 默认30秒
    private int wwanTimeout = 30;  // 运营商网络等待超时30秒
    private int wifiTimeout = 3;  // wifi网络等待超时3秒
    private int impressionConfiguration = 1;
    private int impressionDuration = 10;     // 曝光配置
    private int impressionRatio = 50;
    /**
     * Every URL field below is a fallback: the load methods replace it with the stored value
     * whenever the key exists in preferences.
     */
    private String updateUrl = "https://config.adserver.example/getsdkconfig";
    private String feedbackUrl = "https://stats.adserver.example/confstat/?setconf=mobilesdk";
    private String clickUrl = "https://click.adserver.example/lclick?";  // 新的上报域名
    private String clickRtUrl = "https://click2.adserver.example/lclick?";  // ssp上报域名
    private String exposureUrl = "https://imp.adserver.example/p?"; // 新的上报域名
    private String exposureRtUrl = "https://imp2.adserver.example/p?"; // ssp上报域名
    private String lviewUrl = "https://feed.adserver.example/app";
    private String monitorUrl = "https://stats.adserver.example/qqnews/?";  //收集监测上报的
    private String monitorRtUrl = "https://monitor.adserver.example/qqnews/?";  //ssp监测上报域名
    private String mmaConfigUrl = "https://stats.adserver.example/dynamic/?get_type=videosdk&platform=android_static_mma";
    private String exceptionUrl = "https://stats.adserver.example/exception/";  //收集各端异常上报的
    private String dislikeUrl = "https://imp.adserver.example/action?act=unlike_close&";  // 不感兴趣的收集域名
    private String sspDislikeUrl = "https://click2.adserver.example/action?act=unlike_close&";  // ssp不感兴趣的收集域名
    private String complainUrl = "https://stats.adserver.example/dynamic/?get_type=complain&";   // 投诉数据请求

    private String rtStreamAdServer = "https://feed2.adserver.example/app"; // rts 信息流广告服务器地址
    private String rtStreamMindReportServer = "https://click2.adserver.example/mind?"; //rts 信息流运营策略上报服务器地址

    private String newGameEntryUrl = "https://game.adserver.example/api/getGameCardConfig"; //ssp配置新游戏卡片服务器地址

    private String openidSspServerUrl = "https://id.adserver.example/openid?"; //ssp配置openid服务器地址
    // Yingyongbao actions
    private String yybActions = "download,install,update,open";
    /**
     * Searched as one string in isValidMac against the upper-cased input, so entries must be upper
     * case to match.
     */
    private String macBlackList = "02:00:00:00:00:00,14:F6:5A:8E:8E:67,34:80:B3:3C:40:17";   //默认将这些MAC地址加入黑名单
    private String imeiBlackList = "";   // IMEI黑名单，默认没有
    private String androidIdBlackList = "";   // androidId黑名单，默认没有
    private boolean isUseMma = true;                // default use mma
    private boolean useWebp = true;                 // default use webp
    private boolean autoPlayVideo = true;           // default auto play video
    //以下几个用于控制一些统计的策略
    private int impressionReportMethod = 0; // 曝光上报方式, 0:GET, 1:POST
    private int fastRefreshTime = 500; // 刷新时间默认500
    /**
     * Rebuilt from the ';'-separated stored string on every normal reload; clear() runs first so
     * hosts removed from the config stop matching.
     */
    private Vector<String> blackSSLHostList = new Vector<String>();  // https黑名单host
    /**
     * Set on the first urgent load; the fields read inside that guard keep their first-loaded
     * values for the life of the process.
     */
    private boolean isUpdated;
    /**
     * Obtained once in init(); every load and save in this class goes through it.
     */
    private SharedPreferences mPreferences;
    private String version = "V1.0";
    private String soid = "";
    /**
     * Derived from a stored whole-number percentage divided by 100, so 1.0 means every report.
     */
    private float dp3ReportPercent = 1.0f;
    private boolean isWifiDownloadConfirm = false;

    // ***** 信息流后端分发版相关配置 start *****
    private String useRTStreamChannel = VALUE_ALL;
    private String rtStreamChannelBlackList = "news_news_visit,news_news_msh";  // 信息流后端分发版频道黑名单
    private int recentRequestNum = 5;   // 后端分发录播广告一次请求个数
    private int recentChannelOrderNum = 14;  // 后端分发录播广告两次插入的间距
    /**
     * Left null when useRTStreamChannel is empty; isUseStreamRTChannel checks it with
     * AdCommonUtil.isEmpty before iterating.
     */
    private String[] useRTStreamChannelArray;
    // ***** 信息流后端分发版相关配置 end *****

    private int sspDislikeExpiredTime = 0; // 不感兴趣去重时长
    private int apkExpiredTime = 3;  //APK文件的缓存时间, 默认3
    private boolean apkUseInstallHook = true;   // 默认使用InstallHook方式ACTION判定安装
    private boolean useOnVisibleChange = true;
    private boolean useNewGameUnion = true;  //默认卡片开关为true，使用联运
    private int hotSelectionPollingTime = 3;//首页轮询时间默认 3
    private boolean enableImmersiveFrameAdOn = true;  //社区贴片是否开启
    private boolean useNewSplash = false; //开屏是否使用联运版
    private int immersiveAnimationStartTime = 3; //沉浸式页面动画出现时间, 单位秒
    private boolean showImmersiveAd = true;
    /**
     * Entries are separated by ";;" and turned into AdSchemeNoDialogItem objects by
     * initSchemeNoDialogItems; the whole string may instead be "all" or "none".
     */
    private String schemeNoDialogList = "vipshop://;;suning://;;pinduoduo://;;xhsdiscover://;;openapp.jdmobile://;;weishi://"; //用于拉起时默认"打开"
    private boolean showMontageView = true;
    /**
     * This and the following int flags count as on only when equal to 1; any other number,
     * including 2 or -1, reads as off in the getters.
     */
    private int enableCommunityHotTopicsAdOn = 1;
    private int enableEnergyBrandAd = 1;
    private int disableAffectOnMMA = 0;
    private int enableMacAddress = 1;
    private int enableIMEI = 1;
    private int enableBSSID = 1;
    private int enableRemoveAdvertLandingPageCover = 1;  // 联运捂脸默认开关,开启
    private int enableDirectDownload = 0; // 点击直接下载，默认关闭
    private int enableZipInImmersivePage = 1; // 沉浸式页面是否使用压缩包, 默认开启
    private String ipv4Url = "https://ip.adserver.example/get_client_ip"; // 用于ipv4的url

    // *********** 开屏横屏配置 **********
    // 开屏是否支持横屏
    private int enableSplashLandscape = 0; // 1：开启
    // 直播开屏时是否支持横屏
    private int enableSplashLivePlayLandscape = 0; // 1：开启

    /**
     * Private so mAdConfig is the only instance; instance field defaults are assigned before
     * init() runs, which lets the load methods use them as fallbacks.
     */
    private AdConfig() {
        init();
    }

    public static AdConfig getInstance() {
        return mAdConfig;
    }

    /**
     * Created during class initialisation, so the first getInstance() call already runs init() and
     * reads preferences on the calling thread.
     */
    private static AdConfig mAdConfig = new AdConfig();

    /**
     * Rebuilt from schemeNoDialogList on every urgent load; null when that string is empty.
     */
    private List<AdSchemeNoDialogItem> schemeNoDialogItems;

    /**
     * Urgent settings are applied synchronously, so they are usable as soon as the instance
     * exists. The normal settings load on an AdTaskMgr task, so until it runs their getters return
     * the hard-coded defaults. Any throwable here is only logged.
     */
    private void init() {
        try {
            mPreferences = AdAppInfoManager.getInstance().getApplication()
                    .getSharedPreferences("com.tencent.qqsports.tad.config", 0);
            updateUrgentConfig();
            AdTaskMgr.getInstance().addTask(this::updateNormalConfig);
        } catch (Throwable t) {
            ALog.getInstance().e(TAG, t.getMessage());
        }
    }

    /**
     * Copies each known node of a validated config document into one editor, commits it, then
     * reloads both groups of fields. The adOn and updateUrl lookups run first and throw when their
     * node is absent, so such a document aborts before commit and leaves the stored config
     * untouched. Any failure here is reported with error type 402. A lookup that yields null goes
     * to putString, which on Android removes the key, so that setting falls back to its default on
     * the next load.
     */
    public void updateSharedPreferences(Document document) {
        try {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(PARAM_AD_ON, getNodeTextValue(document, "/root/" + PARAM_AD_ON));
            editor.putString(PARAM_UPDATE_URL, getNodeTextValue(document, "/root/" + PARAM_UPDATE_URL));
            editor.putString(PARAM_FEEDBACK_URL, getNodeTextValue(document, "/root/" + PARAM_FEEDBACK_URL));
            editor.putString(PARAM_EXPOSURE_URL, getNodeTextValue(document, "/root/" + PARAM_EXPOSURE_URL));
            editor.putString(PARAM_CLICK_URL, getNodeTextValue(document, "/root/" + PARAM_CLICK_URL));
            editor.putString(PARAM_EXPOSURE_RT_URL, getNodeTextValue(document, "/root/" + PARAM_EXPOSURE_RT_URL));
            editor.putString(PARAM_CLICK_RT_URL, getNodeTextValue(document, "/root/" + PARAM_CLICK_RT_URL));
            // Stored under mma_update_url but read from the node mmaconfig; several nodes below,
            // such as usemma, usewebp, autoPlayVideo, yybActions and liveBannerOn, also differ
            // from their keys.
            editor.putString(PARAM_MMA_CONFIG, getNodeTextValue(document, "/root/mmaconfig"));
            editor.putString(PARAM_USE_MMA, getNodeTextValue(document, "/root/usemma"));
            editor.putString(PARAM_USE_WEBP, getNodeTextValue(document, "/root/usewebp"));
            editor.putString(PARAM_AUTO_PLAY_VIDEO, getNodeTextValue(document, "/root/autoPlayVideo"));
            editor.putString(PARAM_VIDEO_REPORT_TIME, getNodeTextValue(document, "/root/videoReportTime"));
            editor.putString(PARAM_YYB_ACTIONS, getNodeTextValue(document, "/root/yybActions"));
            editor.putString(PARAM_LVIEW_URL, getNodeTextValue(document, "/root/lviewUrl"));
            editor.putString(PARAM_MONITOR_URL, getNodeTextValue(document, "/root/monitorUrl"));
            editor.putString(PARAM_MONITOR_RT_URL, getNodeTextValue(document, "/root/monitorRtUrl"));
            editor.putString(PARAM_RT_STREAM_AD_SERVER, getNodeTextValue(document, "/root/rtStreamAdServer"));
            editor.putString(PARAM_RT_STREAM_MIND_REPORT_SERVER,
                    getNodeTextValue(document, "/root/rtStreamMindReportServer"));
            editor.putString(PARAM_SSP_COURSE_SERVER_URL, getNodeTextValue(document, "/root/courseServerUrl"));
            editor.putString(PARAM_SSP_MIDAS_SERVER_URL, getNodeTextValue(document, "/root/midasServerUrl"));
            editor.putString(PARAM_SSP_COURSE_COMPLAIN_URL, getNodeTextValue(document, "/root/courseComplainUrl"));

            editor.putString(PARAM_NEW_GAME_ENTRY_URL, getNodeTextValue(document, "/root/newGameEntryUrl"));
            editor.putString(PARAM_OPENID_SSP_SERVER_URL, getNodeTextValue(document, "/root/openidSspServerUrl"));

            editor.putString(PARAM_STREAM_CHANNEL_SUM, getNodeTextValue(document, "/root/streamChannelSum"));
            editor.putString(PARAM_CONFIG_EXPIRED_TIME, getNodeTextValue(document, "/root/configExpiredTime"));
            editor.putString(PARAM_CHANNEL_AD_INTERVAL, getNodeTextValue(document, "/root/channelAdInterval"));
            editor.putString(PARAM_BANNER_AD_INTERVAL, getNodeTextValue(document, "/root/bannerAdInterval"));
            editor.putString(PARAM_OPEN_APP_CANCEL_PERIOD, getNodeTextValue(document, "/root/ignoreDeepLinkInterval"));
            editor.putString(PARAM_OPEN_APP_CANCEL_COUNT, getNodeTextValue(document, "/root/ignoreDeepLinkCount"));
            editor.putString(PARAM_MONITOR_INTERVAL, getNodeTextValue(document, "/root/monitorInterval"));
            editor.putString(PARAM_WWAN_TIMEOUT, getNodeTextValue(document, "/root/wwanRequestTimeout"));
            editor.putString(PARAM_WIFI_TIMEOUT, getNodeTextValue(document, "/root/wifiRequestTimeout"));
            editor.putString(PARAM_FAST_REFRESH, getNodeTextValue(document, "/root/fastRefresh"));
            editor.putString(PARAM_EXCEPTION, getNodeTextValue(document, "/root/exceptionurl"));
            editor.putString(PARAM_DISLIKE, getNodeTextValue(document, "/root/dislikeUrl"));
            editor.putString(PARAM_SSP_DISLIKE_URL, getNodeTextValue(document, "/root/sspDislikeUrl"));
            editor.putString(PARAM_COMPLAIN_URL, getNodeTextValue(document, "/root/complainUrl"));
            editor.putString(PARAM_IMPRESSION_REPORT_METHOD, getNodeTextValue(document, "/root/impressionReportMethod"));
            editor.putString(PARAM_IMPRESSION_CONFIGURATION, getNodeTextValue(document, "/root/impressionConfiguration"));
            editor.putString(PARAM_IMPRESSION_DURATION, getNodeTextValue(document, "/root/impressionDuration"));
            editor.putString(PARAM_IMPRESSION_RATIO, getNodeTextValue(document, "/root/impressionRatio"));
            editor.putString(PARAM_MACADDRESS_BLACK_LIST, getNodeTextValue(document, "/root/macBlackList"));
            editor.putString(PARAM_IMEI_BLACK_LIST, getNodeTextValue(document, "/root/imeiBlackList"));
            editor.putString(PARAM_ANDROIDID_BLACK_LIST, getNodeTextValue(document, "/root/androidIdBlackList"));
            editor.putString(PARAM_MONITOR_PERCENT, getNodeTextValue(document, "/root/dp3ReportPercent"));
            editor.putString(PARAM_BLACK_SSL_HOST_LIST, getNodeTextValue(document, "/root/blackSSLHostList"));
            editor.putString(PARAM_WIFI_DOWNLOAD_CONFIRM, getNodeTextValue(document, "/root/wifiDownloadConfirm"));
            editor.putString(PARAM_USE_RT_STREAM_CHANNEL, getNodeTextValue(document, "/root/useRTStreamChannel"));
            editor.putString(PARAM_RT_STREAM_CHANNEL_BLACK_LIST,
                    getNodeTextValue(document, "/root/rtStreamChannelBlackList"));
            editor.putString(PARAM_RECENT_REQUEST_NUM, getNodeTextValue(document, "/root/recentRequestNum"));
            editor.putString(PARAM_RECENT_CHANNEL_ORDER_NUM, getNodeTextValue(document, "/root/recentChannelOrderNum"));
            editor.putString(PARAM_SSP_DISLIKE_EXPIRED_TIME, getNodeTextValue(document, "/root/sspDislikeExpiredTime"));
            editor.putString(PARAM_AD_LIVE_BANNER_ON, getNodeTextValue(document, "/root/liveBannerOn"));
            editor.putString(PARAM_APK_EXPIRED_TIME, getNodeTextValue(document, "/root/apkExpiredTime"));
            editor.putString(PARAM_APK_USE_INSTALL_HOOK, getNodeTextValue(document, "/root/apkUseInstallHook"));
            editor.putString(PARAM_USE_ON_VISIBLE_CHANGE, getNodeTextValue(document, "/root/useOnVisibleChange"));
            editor.putString(PARAM_USE_NEW_GAME_UNION, getNodeTextValue(document, "/root/useNewGameUnion"));
            editor.putString(PARAM_USE_NEW_SPLASH, getNodeTextValue(document, "/root/useNewSplash"));
            editor.putString(PARAM_HOT_SELECTION_POLLING_TIME, getNodeTextValue(document,
                    "/root/hotSelectionPollingTime"));
            editor.putString(PARAM_IMMERSIVE_FRAME_AD_ON, getNodeTextValue(document, "/root/enableImmersiveFrameAdOn"));
            editor.putString(PARAM_IMMERSIVE_ANIMATION_START_TIME, getNodeTextValue(document,
                    "/root/immersiveAnimationStartTime"));
            editor.putString(PARAM_SHOW_IMMERSIVE_AD, getNodeTextValue(document, "/root/showImmersiveAd"));
            editor.putString(PARAM_SCHEME_NO_DIALOG_LIST, getNodeTextValue(document, "/root/schemeNoDialogList"));
            editor.putString(PARAM_SHOW_MONTAGE_VIEW, getNodeTextValue(document, "/root/showMontageView"));

            // The timestamp and app version come from the device, not the document; once committed
            // and reloaded they stop updateConfig from refetching until the expiry passes or the
            // app version changes.
            editor.putLong(PARAM_CONFIG_LAST_UPDATE_TIME, System.currentTimeMillis());
            editor.putInt(PARAM_LAST_UPDATE_APP_VERSION, AdAppInfoManager.getInstance().getVersionCode());

            editor.putString(PARAM_ENABLE_COMMUNITY_HOT_TOPICS,
                    getNodeTextValue(document, "/root/" + PARAM_ENABLE_COMMUNITY_HOT_TOPICS));
            editor.putString(PARAM_ENABLE_ENERGY_BRAND_AD,
                    getNodeTextValue(document, "/root/" + PARAM_ENABLE_ENERGY_BRAND_AD));
            editor.putString(PARAM_DISABLE_AFFECT_ON_MMA,
                    getNodeTextValue(document, "/root/" + PARAM_DISABLE_AFFECT_ON_MMA));
            editor.putString(PARAM_ENABLE_MAC_ADDRESS,
                    getNodeTextValue(document, "/root/" + PARAM_ENABLE_MAC_ADDRESS));
            editor.putString(PARAM_ENABLE_IMEI,
                    getNodeTextValue(document, "/root/" + PARAM_ENABLE_IMEI));
            editor.putString(PARAM_ENABLE_BSSID,
                    getNodeTextValue(document, "/root/" + PARAM_ENABLE_BSSID));
            editor.putString(PARAM_ENABLE_REMOVE_ADVERT_LANDING_PAGE_COVER,
                    getNodeTextValue(document, "/root/" + PARAM_ENABLE_REMOVE_ADVERT_LANDING_PAGE_COVER));
            editor.putString(PARAM_ENABLE_DIRECT_DOWNLOAD,
                    getNodeTextValue(document, "/root/" + PARAM_ENABLE_DIRECT_DOWNLOAD));
            editor.putString(PARAM_ENABLE_ZIP_IN_IMMERSIVE_PAGE,
                    getNodeTextValue(document, "/root/" + PARAM_ENABLE_ZIP_IN_IMMERSIVE_PAGE));
            editor.putString(PARAM_IPV4_URL,
                    getNodeTextValue(document, "/root/" + PARAM_IPV4_URL));
            // 开屏横屏
            editor.putString(PARAM_ENABLE_SPLASH_LANDSCAPE, getNodeTextValue(document,
                    "/root/" + PARAM_ENABLE_SPLASH_LANDSCAPE));
            editor.putString(PARAM_ENABLE_SPLASH_LIVE_PLAY_LANDSCAPE, getNodeTextValue(document,
                    "/root/" + PARAM_ENABLE_SPLASH_LIVE_PLAY_LANDSCAPE));

            // Each sub-config chooses its own keys. It gets putString to store and a lookup that
            // reads /root/<key> from the same document, so its values land in the same commit.
            for (IAdConfig adConfig : adConfigs) {
                adConfig.onPersistentData(editor::putString, key ->
                        getNodeTextValue(document,"/root/" + key));
            }

            // The commit must come before the reloads below, because both load methods read only
            // from preferences and never from the document.
            AdCommonUtil.commitSpEditor(editor); // 保存
            // Running the urgent load here also refreshes lastUpdateTime and lastAppVersion from
            // the values just written.
            updateUrgentConfig();  // 写完SharedPreference后立即处理
            //更新普通配置
            updateNormalConfig();
        } catch (Throwable t) {
            // 获取到完整xml,但解析出错.该情况属于服务器异常,数据错误等情况,对于服务器侧返回的数据我们要进行监控
            reportConfigFeedback(soid, 402);
        }
    }

    /**
     * Sends postData as the body of a POST to getConfigUrl and returns the parsed XML, or null on
     * any failure. The body is accepted only when its MD5 equals the sdk-xml-check header,
     * compared ignoring case. Reported error types are 401 for a checksum mismatch, 403 for a
     * socket timeout and 402 for any other exception. Connect and read timeouts are both 60 s.
     */
    private Document getXmlConfig(String getConfigUrl, String postData) {
        Document document = null;
        // Local copy that shadows the field; it stays empty when the request fails before the
        // headers are read, so early failures report an empty soid.
        String soid = "";
        DataOutputStream outStream = null;
        try {
            ALog.getInstance().d(TAG, "configurl: " + getConfigUrl);
            URL url = new URL(getConfigUrl);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(60 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setUseCaches(false);
            connection.setDoOutput(true);

            // getOutputStream already opens the connection, so the later connect() has no further
            // effect; the body has to be written before any header or input is read, because
            // reading the response ends the request.
            outStream = new DataOutputStream(connection.getOutputStream());
            outStream.writeBytes(postData);

            connection.connect();

            // 管理端校验串
            String sdkXmlCheck = connection.getHeaderField("sdk-xml-check");
            soid = connection.getHeaderField("soid");
            String version = connection.getHeaderField("sdk-xml-id-version");
            // soid and version are persisted through the singleton before the body is checked, so
            // a reply that then fails validation still replaces them, and a missing header stores
            // null.
            getInstance().setSoid(soid);
            getInstance().setVersion(version);

            InputStream inputStream = connection.getInputStream();
            String configStr = AdIO.inputStream2String(inputStream);
            ALog.getInstance().d(TAG, "configstr: " + configStr);
            String md5 = AdCommonUtil.toMd5(configStr);
            // Example: if the header is absent, getHeaderField returns null,
            // equalsIgnoreCase(null) is false, and this branch reports 401 without parsing.
            if (!md5.equalsIgnoreCase(sdkXmlCheck)) {
                reportConfigFeedback(soid, 401);
            } else {
                InputStream in = AdIO.string2InputStream(configStr);
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                try {
                    // Rejecting DOCTYPE declarations stops DTD-defined entities from being
                    // expanded during parsing. The feature name is specific to Xerces-based
                    // parsers, so when the factory does not recognise it setFeature throws and
                    // parsing goes on without it.
                    documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (Exception ignored) {
                    // 解析器不支持该特性时按原方式解析
                }
                DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
                ALog.getInstance().d(TAG, "get config xml succeed.");
                document = builder.parse(in);
            }
        } catch (SocketTimeoutException e) {
            // This catch must stay above the generic Exception one: SocketTimeoutException is a
            // subclass, and Java rejects a subclass catch placed after its superclass.
            reportConfigFeedback(soid, 403);
        } catch (Exception e) {
            // 未获取到完整的xml该情况属于服务器异常,数据错误等情况,对于服务器侧返回的数据我们要进行监控
            reportConfigFeedback(soid, 402);
        } finally {
            AdIO.close(outStream);
        }
        return document;
    }

    /**
     * Sends a one-off ping to the feedback URL with the config id and error type appended as query
     * parameters. Example: soid "abc" and errortype 401 append
     * &soid=abc&errortype=401&status=400&confid=0, and a null soid is concatenated as the text
     * "null". The default feedbackUrl already carries a query string, which is why the parameters
     * start with &.
     */
    private void reportConfigFeedback(String soid, int errortype) {
        String feedbackReportUrl = AdConfig.getInstance().getFeedbackUrl() +
                "&soid=" + soid + "&errortype=" + errortype + "&status=400&confid=0";
        PingEvent pingEvent = new PingEvent(feedbackReportUrl);
        pingEvent.isInner = true;
        AdPing.doPing(pingEvent);
    }

    /**
     * Wraps the XML lookup and turns a null for /root/adOn or /root/updateUrl into a
     * NullPointerException, so updateSharedPreferences aborts before its commit instead of storing
     * a config without those two entries. Every other node may return null.
     */
    private String getNodeTextValue(Document document, String nodeName) {
        String value = XmlParser.getNodeTextValue(document, nodeName);
        if (("/root/" + PARAM_AD_ON).equals(nodeName) ||
                ("/root/" + PARAM_UPDATE_URL).equals(nodeName)) {
            if (value == null) {
                throw new NullPointerException(nodeName + " is null");
            }
        }
        return value;
    }

    /**
     * Loads from preferences the settings needed before any ad request: the on/off switch, click
     * and feed URLs, timeouts, device-id blacklists and the timestamps updateConfig compares. Runs
     * from init() on the constructing thread and again after every successful commit. Most reads
     * fall back to the field's current value and some to a fixed literal.
     */
    private void updateUrgentConfig() {
        ALog.getInstance().d(TAG, "updateUrgentConfig START");
        // The default is the string "true", so a missing key keeps ads on, but any stored text
        // other than "true" turns them off.
        isAdOn = "true".equalsIgnoreCase(mPreferences.getString(PARAM_AD_ON, String.valueOf(true)));
        // Opposite rule to isAdOn: MMA stays on unless the stored text is "false" in any case, so
        // null, a missing key or "0" all leave it on.
        isUseMma = !"false".equalsIgnoreCase(mPreferences.getString(PARAM_USE_MMA, null));
        lviewUrl = mPreferences.getString(PARAM_LVIEW_URL, lviewUrl);
        clickUrl = mPreferences.getString(PARAM_CLICK_URL, clickUrl);
        clickRtUrl = mPreferences.getString(PARAM_CLICK_RT_URL, clickRtUrl);
        rtStreamAdServer = mPreferences.getString(PARAM_RT_STREAM_AD_SERVER, rtStreamAdServer);
        String wwanTimeoutStr = mPreferences.getString(PARAM_WWAN_TIMEOUT, String.valueOf(wwanTimeout));
        String wifiTimeoutStr = mPreferences.getString(PARAM_WIFI_TIMEOUT, String.valueOf(wifiTimeout));
        // The current value is passed as the parse fallback, so text that is not a number keeps 30
        // or 3.
        wwanTimeout = AdCommonUtil.parseInt(wwanTimeoutStr, wwanTimeout);
        wifiTimeout = AdCommonUtil.parseInt(wifiTimeoutStr, wifiTimeout);
        macBlackList = mPreferences.getString(PARAM_MACADDRESS_BLACK_LIST, macBlackList);
        androidIdBlackList = mPreferences.getString(PARAM_ANDROIDID_BLACK_LIST, androidIdBlackList);
        imeiBlackList = mPreferences.getString(PARAM_IMEI_BLACK_LIST, imeiBlackList);
        // Read back here so updateConfig sees the time and app version of the last successful
        // commit; until one exists both stay 0.
        lastUpdateTime = mPreferences.getLong(PARAM_CONFIG_LAST_UPDATE_TIME, lastUpdateTime);
        lastAppVersion = mPreferences.getInt(PARAM_LAST_UPDATE_APP_VERSION, 0);
        // Only the first call reads the RT-stream channel settings, the game-card switch and URL,
        // and the openid URL. Later commits persist new values for them, but those reach these
        // fields only after the process restarts.
        if (!isUpdated) {
            isUpdated = true;
            useRTStreamChannel = mPreferences.getString(PARAM_USE_RT_STREAM_CHANNEL, useRTStreamChannel);
            if (!TextUtils.isEmpty(useRTStreamChannel)) {
                // Split once: "chan_a,chan_b" gives two entries, and "all" gives a one-entry array
                // that isUseStreamRTChannel never reaches because it returns earlier.
                useRTStreamChannelArray = useRTStreamChannel.split(",");
            }
            rtStreamChannelBlackList = mPreferences.getString(PARAM_RT_STREAM_CHANNEL_BLACK_LIST, rtStreamChannelBlackList);
            // 新游戏卡片开关开关
            useNewGameUnion = "true".equalsIgnoreCase(
                    mPreferences.getString(PARAM_USE_NEW_GAME_UNION, String.valueOf(useNewGameUnion)));
            newGameEntryUrl = mPreferences.getString(PARAM_NEW_GAME_ENTRY_URL, newGameEntryUrl);
            //openid上报
            openidSspServerUrl = mPreferences.getString(PARAM_OPENID_SSP_SERVER_URL, openidSspServerUrl);
        }


        // Defaults to off. The result is also pushed to SportSspData every time this runs.
        useNewSplash = "true".equalsIgnoreCase(mPreferences.getString(PARAM_USE_NEW_SPLASH, "false"));
        SportSspData.getInstance().putUseNewSplash(useNewSplash);

        // An absent key yields "", and the current value is the parse fallback.
        hotSelectionPollingTime = AdCommonUtil.parseInt(mPreferences.getString(PARAM_HOT_SELECTION_POLLING_TIME,
                ""), hotSelectionPollingTime);

        schemeNoDialogList = mPreferences.getString(PARAM_SCHEME_NO_DIALOG_LIST, schemeNoDialogList);
        // Must run after schemeNoDialogList is reassigned, since it parses that field.
        initSchemeNoDialogItems();

        showMontageView = "true".equalsIgnoreCase(mPreferences.getString(PARAM_SHOW_MONTAGE_VIEW,
                String.valueOf(true)));

        // The fallback here is the literal 1 rather than the current field, so an absent key turns
        // this flag back on even if an earlier load turned it off; the flags below follow the same
        // pattern with their own literals.
        enableCommunityHotTopicsAdOn = AdCommonUtil.parseInt(mPreferences
                        .getString(PARAM_ENABLE_COMMUNITY_HOT_TOPICS, ""),
                1);

        enableEnergyBrandAd = AdCommonUtil.parseInt(mPreferences
                        .getString(PARAM_ENABLE_ENERGY_BRAND_AD, ""),
                1);
        disableAffectOnMMA = AdCommonUtil.parseInt(mPreferences
                        .getString(PARAM_DISABLE_AFFECT_ON_MMA, ""),
                0);
        enableMacAddress = AdCommonUtil.parseInt(mPreferences
                        .getString(PARAM_ENABLE_MAC_ADDRESS, ""),
                1);
        enableIMEI = AdCommonUtil.parseInt(mPreferences
                        .getString(PARAM_ENABLE_IMEI, ""),
                1);
        enableBSSID = AdCommonUtil.parseInt(mPreferences
                        .getString(PARAM_ENABLE_BSSID, ""),
                1);

        enableRemoveAdvertLandingPageCover = AdCommonUtil.parseInt(mPreferences
                        .getString(PARAM_ENABLE_REMOVE_ADVERT_LANDING_PAGE_COVER, ""),
                1);

        enableZipInImmersivePage = AdCommonUtil.parseInt(mPreferences
                        .getString(PARAM_ENABLE_ZIP_IN_IMMERSIVE_PAGE, ""),
                1);
        // 开屏横屏开关
        enableSplashLandscape = AdCommonUtil.parseInt(mPreferences
                .getString(PARAM_ENABLE_SPLASH_LANDSCAPE, ""), 0);
        enableSplashLivePlayLandscape = AdCommonUtil.parseInt(mPreferences
                .getString(PARAM_ENABLE_SPLASH_LIVE_PLAY_LANDSCAPE, ""), 0);

        // Sub-configs load after this class's fields, with the same preferences getter.
        for (IAdConfig adConfig : adConfigs) {
            adConfig.onUpdateUrgentConfig(isUpdated, mPreferences::getString);
        }
        ALog.getInstance().d(TAG, "updateUrgentConfig DONE, useNewSplash: " + useNewSplash);
    }

    /**
     * Loads the settings that can lag behind startup: report and feedback URLs, impression rules,
     * the SSL host blacklist, APK and UI switches and the stored soid and version. Runs once as a
     * background task from init() and again after each commit. The whole body is one try, so a
     * throwable partway through leaves the later fields on their previous values and is only
     * logged.
     */
    private void updateNormalConfig() {
        ALog.getInstance().d(TAG, "updateNormalConfig START");
        try {
            updateUrl = mPreferences.getString(PARAM_UPDATE_URL, updateUrl);
            feedbackUrl = mPreferences.getString(PARAM_FEEDBACK_URL, feedbackUrl);
            exposureUrl = mPreferences.getString(PARAM_EXPOSURE_URL, exposureUrl);
            exposureRtUrl = mPreferences.getString(PARAM_EXPOSURE_RT_URL, exposureRtUrl);
            yybActions = mPreferences.getString(PARAM_YYB_ACTIONS, yybActions);
            monitorUrl = mPreferences.getString(PARAM_MONITOR_URL, monitorUrl);
            monitorRtUrl = mPreferences.getString(PARAM_MONITOR_RT_URL, monitorRtUrl);
            mmaConfigUrl = mPreferences.getString(PARAM_MMA_CONFIG, mmaConfigUrl);
            exceptionUrl = mPreferences.getString(PARAM_EXCEPTION, exceptionUrl);
            dislikeUrl = mPreferences.getString(PARAM_DISLIKE, dislikeUrl);
            sspDislikeUrl = mPreferences.getString(PARAM_SSP_DISLIKE_URL, sspDislikeUrl);
            complainUrl = mPreferences.getString(PARAM_COMPLAIN_URL, complainUrl);
            rtStreamMindReportServer = mPreferences.getString(PARAM_RT_STREAM_MIND_REPORT_SERVER,
                    rtStreamMindReportServer);
            // Like isUseMma, WebP and autoplay stay on unless the stored text is "false".
            useWebp = !"false".equalsIgnoreCase(mPreferences.getString(PARAM_USE_WEBP, null));
            autoPlayVideo = !"false".equalsIgnoreCase(mPreferences.getString(PARAM_AUTO_PLAY_VIDEO, null));
            // Stored in seconds: "600" makes configExpiredTime 600, so a refetch is due after
            // 600,000 ms.
            configExpiredTime = AdCommonUtil.parseInt(mPreferences.getString(PARAM_CONFIG_EXPIRED_TIME,
                    String.valueOf(configExpiredTime)), configExpiredTime);
            // The parse fallback is the literal 30, not the current value, so text that is not a
            // number resets the interval to 30 s.
            monitorInterval = AdCommonUtil.parseInt(mPreferences.getString(PARAM_MONITOR_INTERVAL,
                    String.valueOf(monitorInterval)), 30);
            fastRefreshTime = AdCommonUtil.parseInt(mPreferences.getString(PARAM_FAST_REFRESH,
                    String.valueOf(fastRefreshTime)), fastRefreshTime);
            // null is the stored default, so an absent key gives the fallback 0, which
            // isReportByPost treats as GET.
            impressionReportMethod = AdCommonUtil.parseInt(mPreferences.getString(PARAM_IMPRESSION_REPORT_METHOD,
                    null), 0);
            impressionConfiguration = AdCommonUtil.parseInt(mPreferences.getString(PARAM_IMPRESSION_CONFIGURATION,
                    String.valueOf(impressionConfiguration)), 1);
            impressionDuration = AdCommonUtil.parseInt(mPreferences.getString(PARAM_IMPRESSION_DURATION,
                    String.valueOf(impressionDuration)), 10);
            // Negative durations become 0: "-5" stores 0, while "0" passes through unchanged.
            if (impressionDuration <= 0) {
                impressionDuration = 0;  // 如果是负数变为0
            }
            // Parsed into a local first so out-of-range input never reaches the field: only 1..100
            // is accepted, so "0" or "150" keep the previous ratio while "80" sets 80.
            int impressionRatio = AdCommonUtil.parseInt(mPreferences.getString(PARAM_IMPRESSION_RATIO,
                    String.valueOf(this.impressionRatio)), 50);
            if (impressionRatio > 0 && impressionRatio <= 100) {
                this.impressionRatio = impressionRatio;
            }
            String blackSSLHostList = mPreferences.getString(PARAM_BLACK_SSL_HOST_LIST, null);
            this.blackSSLHostList.clear();
            if (!TextUtils.isEmpty(blackSSLHostList)) {
                // Example: "hostA;;hostB" splits into three parts, the empty middle one is
                // skipped, and the list holds two hosts.
                String[] hostArray = blackSSLHostList.split(";");
                if (!AdCommonUtil.isEmpty(hostArray)) {
                    for (String hostStr : hostArray) {
                        if (!TextUtils.isEmpty(hostStr)) this.blackSSLHostList.add(hostStr);
                    }
                }
            }
            // Stored as a whole percentage and kept as a fraction: "50" gives 0.5f, an absent key
            // falls back to 100 and gives 1.0f, and a negative number keeps the previous fraction.
            // Values above 100 are not capped.
            int dp3ReportPercent = AdCommonUtil.parseInt(mPreferences.getString(PARAM_MONITOR_PERCENT, null), 100);
            if (dp3ReportPercent >= 0) this.dp3ReportPercent = dp3ReportPercent / 100.0f;
            // ssp上报特有的字段 start
            version = mPreferences.getString(PARAM_VERSION, version);
            soid = mPreferences.getString(PARAM_SOID, soid);
            // ssp上报特有的字段 end
            isWifiDownloadConfirm = !"false".equalsIgnoreCase(mPreferences.getString(PARAM_WIFI_DOWNLOAD_CONFIRM, null));
            recentRequestNum = AdCommonUtil.parseInt(mPreferences.getString(PARAM_RECENT_REQUEST_NUM, ""), recentRequestNum);
            recentChannelOrderNum = AdCommonUtil.parseInt(mPreferences.getString(PARAM_RECENT_CHANNEL_ORDER_NUM, ""), recentChannelOrderNum);
            sspDislikeExpiredTime = AdCommonUtil.parseInt(mPreferences.getString(PARAM_SSP_DISLIKE_EXPIRED_TIME, String.valueOf(sspDislikeExpiredTime)), sspDislikeExpiredTime);
            apkExpiredTime = AdCommonUtil.parseInt(mPreferences.getString(PARAM_APK_EXPIRED_TIME, String.valueOf(apkExpiredTime)), apkExpiredTime);
            // These switches use the opposite rule: they are on only when the stored text is
            // "true", with the current value or true used when the key is absent.
            apkUseInstallHook = "true".equalsIgnoreCase(mPreferences.getString(PARAM_APK_USE_INSTALL_HOOK, String.valueOf(apkUseInstallHook)));
            useOnVisibleChange = "true".equalsIgnoreCase(mPreferences.getString(PARAM_USE_ON_VISIBLE_CHANGE, String.valueOf(useOnVisibleChange)));
            enableImmersiveFrameAdOn = "true".equalsIgnoreCase(mPreferences.getString(PARAM_IMMERSIVE_FRAME_AD_ON, String.valueOf(true)));
            immersiveAnimationStartTime = AdCommonUtil.parseInt(mPreferences.getString
                    (PARAM_IMMERSIVE_ANIMATION_START_TIME, ""), immersiveAnimationStartTime);
            showImmersiveAd = "true".equalsIgnoreCase(mPreferences.getString(PARAM_SHOW_IMMERSIVE_AD,
                    String.valueOf(showImmersiveAd)));
            // The literal fallback 0 keeps direct download off whenever the key is absent or not a
            // number.
            enableDirectDownload = AdCommonUtil.parseInt(mPreferences.getString(PARAM_ENABLE_DIRECT_DOWNLOAD,
                    ""), 0);
            ipv4Url = mPreferences.getString(PARAM_IPV4_URL, ipv4Url);
            // Sub-configs run last and inside the same try, so an exception above skips them too.
            for (IAdConfig adConfig : adConfigs) {
                adConfig.onUpdateNormalConfig(mPreferences::getString);
            }
        } catch (Throwable t) {
            ALog.getInstance().e(TAG, t.getMessage());
        }
    }

    /**
     * Queues a background fetch when isImm is true, when the clock reads earlier than the last
     * commit, when more than configExpiredTime seconds have passed, or when the app version code
     * differs from the one stored at the last commit. Example: on a fresh install lastUpdateTime
     * is 0, so interval is roughly the current epoch time in ms, far above 1,800,000, and a fetch
     * is queued. lastUpdateTime moves only after a successful commit, so after a failed fetch the
     * next call tries again.
     */
    public void updateConfig(boolean isImm) {
        ALog.getInstance().d(TAG, "updateConfig runImmediately: " + isImm);
        // 如果距上次更新时间超过过期时间或者新旧版本不一致时, 才启线程进行配置的更新, 并持久化到SharedPreference中
        long now = System.currentTimeMillis();
        long interval = now - lastUpdateTime;  //与上次更新间隔
        // The 1000L literal makes the product a long, so a large second count cannot overflow int
        // arithmetic.
        long configExpiredTimeInMs = configExpiredTime * 1000L;  //配置的过期时间
        int version = AdAppInfoManager.getInstance().getVersionCode();  //版本区分升级
        boolean needUpdate = isImm || (interval < 0) || (interval > configExpiredTimeInMs) || (version != lastAppVersion);
        if (needUpdate) {
            Runnable task = () -> {
                // MMA is initialised on every queued run before the updateUrl check, so it still
                // happens when updateUrl is empty.
                startMma();
                if (TextUtils.isEmpty(updateUrl)) {
                    return;
                }
                // Request body fields; JSONObject serialises the map, so the order of the put
                // calls does not matter.
                Map<String, Object> map = new HashMap<>();
                map.put("data", AdCommonUtil.getEncryptDataStr());
                map.put("openudid", AdAppInfoManager.getInstance().getOpenUdid());
                map.put("pf", "aphone");
                map.put("sdktype", "2");
                map.put("chid", 8);
                map.put("appversion", "210314");
                map.put("get_type", "sdkconfig");
                try {
                    JSONObject jsonObject = new JSONObject(map);
                    String postData = jsonObject.toString();
                    // getXmlConfig reports its own failures and returns null; only a document that
                    // passed the checksum reaches updateSharedPreferences.
                    Document document = getXmlConfig(updateUrl, postData);
                    if (document != null) {
                        updateSharedPreferences(document);
                    }
                } catch (Throwable t) {
                    // Catches what getXmlConfig does not, such as a failure while building the
                    // body or the JSON; updateSharedPreferences handles its own errors.
                    AdPing.doExceptionPing(new UpdateConfigException(t.getMessage()), "update config");
                }
            };
            AdTaskMgr.getInstance().addTask(task);
        }
    }

    /**
     * Hands the current MMA config URL to Countly when MMA is on, with isUseMma taken from the
     * last urgent load. Errors are only logged, so the config fetch that follows still runs.
     */
    private void startMma() {
        if (isUseMma() && !TextUtils.isEmpty(mmaConfigUrl)) {
            try {
                Countly.sharedInstance().init(AdAppInfoManager.getInstance().getApplication()
                        .getBaseContext(), mmaConfigUrl);
            } catch (Throwable t) {
                ALog.getInstance().e(TAG, t.getMessage());
            }
        }
    }

    /**
     * Commits one key on its own editor, separate from the bulk editor in updateSharedPreferences;
     * setSoid and setVersion use it so header values are persisted at once.
     */
    private void updateSingleRecord(String param, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(param, value);
        AdCommonUtil.commitSpEditor(editor);
    }

    public boolean isAdOn() {
        return isAdOn;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Updates the field and persists it at once; a null from a missing header removes the stored
     * key.
     */
    public void setVersion(String version) {
        this.version = version;
        updateSingleRecord(PARAM_VERSION, version);
    }

    public String getSoid() {
        return soid;
    }

    /**
     * Persists like setVersion; the current soid is appended to every config feedback ping.
     */
    public void setSoid(String soid) {
        this.soid = soid;
        updateSingleRecord(PARAM_SOID, soid);
    }

    /**
     * Converts the stored seconds to ms: the default 30 gives 30000.
     */
    public int getMonitorInterval() {
        return monitorInterval * 1000; // s -> ms
    }

    public int getWifiTimeout() {
        return wifiTimeout;
    }

    public int getWwanTimeout() {
        return wwanTimeout;
    }

    public String getYybActions() {
        return AdStrUtil.nonNullString(yybActions);
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getClickRtUrl() {
        return clickRtUrl;
    }

    public String getExposureUrl() {
        return exposureUrl;
    }

    public String getExposureRtUrl() {
        return exposureRtUrl;
    }

    public String getLviewUrl() {
        return lviewUrl;
    }

    public String getMonitorUrl() {
        return monitorUrl;
    }

    public String getMonitorRtUrl() {
        return monitorRtUrl;
    }

    /**
     * The debug test-server switch is checked on every call and overrides the configured address.
     */
    public String getRtStreamAdServer() {
        if (AdDebug.getInstance().isTestServer()) return "https://feedtest.adserver.example/app";
        return rtStreamAdServer;
    }

    public String getRtStreamMindReportServer() {
        return rtStreamMindReportServer;
    }

    public String getNewGameEntryUrl() {
        // As in getRtStreamAdServer, the test-server switch overrides the configured URL.
        if (AdDebug.getInstance().isTestServer()) return "https://gametest.adserver.example/api/getGameCardConfig";
        return newGameEntryUrl;
    }

    public String getOpenidSspServerUrl() {
        return openidSspServerUrl;
    }

    public float getReportPercent() {
        return dp3ReportPercent;
    }

    /**
     * Exact, case-sensitive match against the hosts parsed in updateNormalConfig; null or empty
     * input is never in the list.
     */
    public boolean isInBlackSSLHostList(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return blackSSLHostList.contains(host);
    }

    public String getMmaConfig() {
        return mmaConfigUrl;
    }

    public boolean isUseMma() {
        return isUseMma;
    }

    public boolean isUseWebp() {
        return useWebp;
    }

    public boolean isAutoPlayVideo() {
        return autoPlayVideo;
    }

    public String getExceptionUrl() {
        return exceptionUrl;
    }

    public String getDislikeUrl() {
        return dislikeUrl;
    }

    public String getSspDislikeUrl() {
        return sspDislikeUrl;
    }

    public boolean isReportByPost() {
        return impressionReportMethod == REPORT_MEGHOD_POST;
    }

    public boolean isIabPing() {
        return impressionConfiguration == IMP_BY_IAB;
    }

    /**
     * Returned as stored, with no unit conversion, unlike getImmersiveAnimationStartTime.
     */
    public long getHotSelectionPollingTime() {
        return hotSelectionPollingTime;
    }

    /**
     * Seconds to ms: the default 3 gives 3000.
     */
    public long getImmersiveAnimationStartTime() {
        return immersiveAnimationStartTime * 1000L;
    }

    /**
     * Rejects null and values shorter than 12 characters, then searches the comma-separated
     * blacklist as one string for the upper-cased input. Because this is a substring search, an
     * input equal to part of a listed address is also rejected; a lower-case address matches its
     * upper-case entry.
     */
    public boolean isValidMac(String mac) {
        if (mac == null || mac.length() < 12) {
            return false;
        }
        if (!TextUtils.isEmpty(macBlackList)) {
            return !macBlackList.contains(mac.toUpperCase());
        }
        return true;
    }

    /**
     * Same length and substring rules as isValidMac, applied to the IMEI blacklist, which has no
     * entries by default.
     */
    public boolean isValidImei(String imei) {
        if (imei == null || imei.length() < 12) {
            return false;
        }
        if (!TextUtils.isEmpty(imeiBlackList)) {
            return !imeiBlackList.contains(imei.toUpperCase());
        }
        return true;
    }

    /**
     * Needs at least 14 characters and rejects one fixed value regardless of the blacklist, then
     * applies the same upper-cased substring search as isValidMac.
     */
    public boolean isValidAndroidId(String androidId) {
        if (androidId == null || androidId.length() < 14 ||
                "9774d56d682e549c".equalsIgnoreCase(androidId)) {
            return false;
        }
        if (!TextUtils.isEmpty(androidIdBlackList)) {
            return !androidIdBlackList.contains(androidId.toUpperCase());
        }
        return true;
    }

    public int getImpressionDuration() {
        return impressionDuration;
    }

    public int getImpressionRatio() {
        return impressionRatio;
    }

    //是否开启流视频后端分发版接入
    public boolean isUseStreamRTChannel(String channelId) {
        // Order of checks: empty input gives false, the blacklist is checked first, then "all"
        // turns every remaining channel on, and otherwise the channel must appear in the
        // first-loaded list. Example: with the default blacklist and "all", news_news_visit gets
        // false and any other channel true. Every comparison ignores case.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(useRTStreamChannel)) {
            return false;
        }
        // 频道在黑名单中直接走前端逻辑
        if (rtStreamChannelBlackList != null) {
            // The blacklist string is split again on every call, while the allowed-channel array
            // is prepared once.
            String[] blockChannels = rtStreamChannelBlackList.split(",");
            for (String blockChannel : blockChannels) {
                if (channelId.equalsIgnoreCase(blockChannel)) {
                    return false;
                }
            }
        }
        // 全开则直接返回true
        if (AdCommonUtil.isSameIgnoreCase(useRTStreamChannel, VALUE_ALL)) return true;
        // 频道在白名单中则返回true（不区分大小写）
        if (!AdCommonUtil.isEmpty(useRTStreamChannelArray)) {
            for (String channel : useRTStreamChannelArray) {
                if (channelId.equalsIgnoreCase(channel)) return true;
            }
        }
        return false;
    }

    public boolean isWifiDownloadConfirm() {
        return isWifiDownloadConfirm;
    }

    public int getRecentRequestNum() {
        return recentRequestNum;
    }

    public int getRecentChannelOrderNum() {
        return recentChannelOrderNum;
    }

    public int getSspDislikeExpiredTime() {
        return sspDislikeExpiredTime;
    }

    public int getApkExpiredTime() {
        return apkExpiredTime;
    }

    public boolean isApkUseInstallHook() {
        return apkUseInstallHook;
    }

    public boolean isUseOnVisibleChange() {
        return useOnVisibleChange;
    }

    public boolean isUseNewGameUnion() {
        return useNewGameUnion;
    }

    public boolean enableImmersiveFrameAdOn() {
        return enableImmersiveFrameAdOn;
    }

    public boolean isShowImmersiveAd() {
        return showImmersiveAd;
    }

    /**
     * Splits schemeNoDialogList on ";;" and keeps each non-empty part that is not "all" or "none";
     * the default string yields six items. Each item is built with an empty second argument.
     */
    private void initSchemeNoDialogItems() {
        if (TextUtils.isEmpty(schemeNoDialogList)) {
            schemeNoDialogItems = null;
            return;
        }
        String[] schemeNoDialogArray = schemeNoDialogList.split(";;");
        schemeNoDialogItems = new ArrayList<>();
        for (String scheme: schemeNoDialogArray) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }
            if (VALUE_ALL.equalsIgnoreCase(scheme) || VALUE_NONE.equalsIgnoreCase(scheme)) {
                continue;
            }
            AdSchemeNoDialogItem item = new AdSchemeNoDialogItem(scheme, "");
            schemeNoDialogItems.add(item);
        }
    }

    /**
     * Null or empty scheme or list gives false; "all" gives true and "none" false before any item
     * is looked at. Otherwise the first item whose scheme is a prefix of the given one decides the
     * result by checking the host of url, and later items are never consulted even when that check
     * fails.
     */
    public boolean isNoDialogForScheme(String scheme, String url) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        if (TextUtils.isEmpty(schemeNoDialogList)) {
            return false;
        }
        if (VALUE_ALL.equalsIgnoreCase(schemeNoDialogList)) {
            return true;
        }
        if (VALUE_NONE.equalsIgnoreCase(schemeNoDialogList)) {
            return false;
        }
        if (AdCommonUtil.isEmpty(schemeNoDialogItems)) {
            return false;
        }
        for (AdSchemeNoDialogItem item: schemeNoDialogItems) {
            if (item == null) {
                continue;
            }
            if (scheme.startsWith(item.scheme)) {
                return item.isHostIncludeInWhite(AdStrUtil.getHost(url));
            }
        }
        ALog.getInstance().d(TAG, "isNoDialogForScheme false, schemeNoDialogItems not hit");
        return false;
    }

    public boolean isShowMontageView() {
        return showMontageView;
    }

    public boolean isEnableCommunityHotTopicsAd() {
        return enableCommunityHotTopicsAdOn == 1;
    }

    public boolean isEnableEnergyBrandAd() {
        return enableEnergyBrandAd == 1;
    }

    public boolean isDisableAffectOnMMA() {
        return disableAffectOnMMA == 1;
    }

    /**
     * These three device-id switches fall back to 1 in updateUrgentConfig, so each stays on until
     * the config sends another number.
     */
    public boolean isEnableMacAddress() { return enableMacAddress == 1; }
    public boolean isEnableIMEI() { return enableIMEI == 1; }
    public boolean isEnableBSSID() { return enableBSSID == 1; }

    public boolean isEnableRemoveAdvertLandingPageCover() {
        return enableRemoveAdvertLandingPageCover == 1;
    }

    public boolean enableDirectDownload() {
        return enableDirectDownload == 1;
    }

    public boolean isEnableZipInImmersivePage() {
        return enableZipInImmersivePage == 1;
    }

    public String getIpv4Url() {
        return ipv4Url;
    }

    /**
     * Both splash landscape switches fall back to 0, so they stay off until the config sends 1.
     */
    public boolean enableSplashLandscape() {
        return enableSplashLandscape == 1;
    }

    public boolean enableSplashLivePlayLandscape() {
        return enableSplashLivePlayLandscape == 1;
    }
}
