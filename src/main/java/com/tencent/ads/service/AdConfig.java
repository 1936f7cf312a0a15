/*
 * Supplies ad settings to the rest of the SDK through one lazily created instance that reads
 * remote values from the ConfigService obtained from AdCoreConfig, passing each key path a
 * hard-coded fallback default. A few values (last ad play times, the cookie) live in a private
 * SharedPreferences file instead. Default endpoint URLs are built at class initialization from
 * domain suffixes, which a static block rewrites on TV builds when a client domain is set, so the
 * host-based URLs declared after that block use the rewritten suffixes. The constructor registers
 * the instance as a config listener and an error-ping relay before calling init, and each config
 * change re-parses the offline CPD rules when offline ads are supported. Compound settings such as
 * the feature list, H5 resources and offline rules are parsed from strings on demand; update
 * forwards refresh requests to AdCoreConfig and prunes file and video caches on a background
 * thread.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ads.offline.OfflineRule;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.AdVideoCache;
import com.tencent.ads.utility.FeatureUtils;
import com.tencent.ads.utility.FileCache;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ams.adcore.common.configservice.ConfigChangeListener;
import com.tencent.ams.adcore.common.configservice.ConfigService;
import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreSetting;
import com.tencent.ams.adcore.utility.WorkThreadManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered with the ConfigService in the constructor, so onConfigChange is invoked on the single
 * shared instance whenever the service reports a change.
 */
public class AdConfig implements ConfigChangeListener {

    private static final String TAG = "AdConfig";

    /**
     * Created lazily by getInstance under the class lock and kept for the rest of the process.
     */
    private static AdConfig INSTANCE;

    /**
     * Set only after mPreferences is opened, so a call to init that finds no Utils.CONTEXT leaves
     * it false and a later call can try again.
     */
    private boolean isInit = false;

    /**
     * Holds the last ad play times and the cookie; it is opened in init, so the methods that use
     * it need init to have found a context first.
     */
    private SharedPreferences mPreferences;

    /**
     * Fetched once from AdCoreConfig; every remote setting read by this class goes through it with
     * a key path such as /root/controller/... and a fallback default.
     */
    private ConfigService configService;

    /**
     * These suffixes are non-final so the static block below can rewrite them; the four domain
     * fields that follow are first built from the original values and then rebuilt by the block on
     * TV.
     */
    public static String L_QQ_DOMAIN = ".l.adservice.example";
    private static String QQ_DOMAIN = ".adservice.example";
    public static String VIDEO_QQ_DOMAIN = ".video.adservice.example";
    private static String T_DOMAIN = "http://t" + L_QQ_DOMAIN;
    private static String P_DOMAIN = "http://p" + L_QQ_DOMAIN;
    private static String C_DOMAIN = "http://c" + L_QQ_DOMAIN;
    private static String NEWS_DOMAIN = "http://news" + L_QQ_DOMAIN;

    // TV 端使用客户端配置的域名，须在拼接下面的地址之前完成
    static {
        if (AdSetting.getApp() == AdCoreSetting.APP.TV && !TextUtils.isEmpty(AdSetting.CLIENT_DOMAIN)) {
            String domain = AdSetting.CLIENT_DOMAIN;
            // Adding the dot only when it is missing makes 'example.tv' and '.example.tv' produce
            // the same suffixes.
            if (!domain.startsWith(".")) {
                domain = "." + domain;
            }
            QQ_DOMAIN = ".play" + domain;
            L_QQ_DOMAIN = ".l" + domain;
            VIDEO_QQ_DOMAIN = ".play" + domain;
            // On TV these hosts are built on QQ_DOMAIN with '-l' appended to the first label,
            // unlike the non-TV form built from 't' plus L_QQ_DOMAIN.
            T_DOMAIN = "http://t-l" + QQ_DOMAIN;
            P_DOMAIN = "http://p-l" + QQ_DOMAIN;
            C_DOMAIN = "http://c-l" + QQ_DOMAIN;
            NEWS_DOMAIN = "http://news-l" + QQ_DOMAIN;
        }
    }

    private static final String LIVES_DOMAIN = "http://lives" + L_QQ_DOMAIN;
    private static final String LIVEP_DOMAIN = "http://livep" + L_QQ_DOMAIN;
    /**
     * Taken from AdCoreConfig rather than built here, so the TV rewrite above does not change it
     * or the URLs derived from it.
     */
    private static final String DP3_DOMAIN = AdCoreConfig.DP3_DOMAIN;
    private static final String VV_DOMAIN = "http://vv" + VIDEO_QQ_DOMAIN;
    private static final String AID_DOMAIN = "http://aid" + VIDEO_QQ_DOMAIN;
    private static final String SSP_DOMAIN = "https://news.ssp" + QQ_DOMAIN;
    private static final String SSP_DOMAIN_TEST = "https://stest.ssp" + QQ_DOMAIN;
    /**
     * The DEFAULT_* URLs are only fallbacks handed to configService; a value at the matching
     * /root/server path takes their place in the getters.
     */
    private static final String DEFAULT_DP3_INSTANT_URL = DP3_DOMAIN + "/stdlog/?";
    private static final String DEFAULT_EXCEPTION_URL = DP3_DOMAIN + "/exception/";
    private static final String DEFAULT_MONITOR_URL = DP3_DOMAIN + "/qqvideo/?";
    private static final String DEFAULT_CONFIG_URL = DP3_DOMAIN + "/dynamic/?get_type=videosdk&platform=android";

    private static final String DEFAULT_FEEDBACK = DP3_DOMAIN + "/confstat/?setconf=videosdk";
    private static final String DEFAULT_DISLIKE_URL = P_DOMAIN + "/action?act=unlike_close&";
    private static final String DEFAULT_PLAY_STREAM_START_URL = P_DOMAIN + "/action?act=play_start";
    private static final String DEFAULT_PLAY_STREAM_COMPLETE_URL = P_DOMAIN + "/action?act=play_complete";
    public static final String DEFAULT_OID_URL = LIVES_DOMAIN + "/livemsg?";
    public static final String DEFAULT_SSP_URL = SSP_DOMAIN + "/live?";
    /**
     * Overrides getOidUrl whenever non-null; setting it back to null returns to the configured
     * value.
     */
    private String debugOidUrl;

    private static final String DEFAULT_FREQ_URL = LIVEP_DOMAIN + "/livemsg?o=169";
    private static final String DEFAULT_SECCLICK = P_DOMAIN + "/?";
    private static final String DEFAULT_MEDIA_URL = VV_DOMAIN + "/getvmind?";
    private static final String DEFAULT_ADID_URL = AID_DOMAIN + "/fcgi-bin/aid?";
    private static final String DEFAULT_EXPOSURE_URL = P_DOMAIN + "/p?";
    private static final String DEFAULT_CLICK_URL = C_DOMAIN + "/lclick?busi=ping&";
    private static final String DEFAULT_MIND_URL = P_DOMAIN + "/ping?t=s";
    private static final String DEFAULT_LVIEW_URL = NEWS_DOMAIN + "/app?";
    private static final String DEFAULT_PIC_MONITOR_URL = DP3_DOMAIN + "/qqnews/?";

    /**
     * Name of the private SharedPreferences file opened in init.
     */
    private static final String AdConfiguration = "ads.service.AdConfiguration";
    /**
     * Also declared after the static block, so PRE_OID_URL follows the TV suffix too.
     */
    private static final String PRE_LIVES_DOMAIN = "http://pressplivew" + L_QQ_DOMAIN;
    public static final String PRE_OID_URL = PRE_LIVES_DOMAIN + "/livemsg?";

    /**
     * Stays null until the first parse; after that parseOfflineCpdRules clears and refills this
     * same list instead of replacing it.
     */
    private ArrayList<OfflineRule> offlineRules;

    private static final String DEFAULT_DSR_AUTH_URL = "api.weixin.qq.com/cgi-bin/token";
    private static final String DEFAULT_DSR_URL = "api.weixin.qq.com/semantic/voicereco";

    /**
     * Private, so getInstance is the only way to build it. The listeners are registered before
     * init, so an init that finds no context still leaves config-change and error-ping handling in
     * place.
     */
    private AdConfig() {
        configService = AdCoreConfig.getInstance().getConfigService();
        configService.addListener(this);
        // Relays error pings raised by the core config layer to AdPing, passing the url, error
        // code and throwable on unchanged.
        AdCoreConfig.getInstance().addYingGuangErrorListener(new ConfigService.YingGuangErrorListener() {

            @Override
            public void onDoFeedBackPing(String url, int errorCode) {
                AdPing.doFeedbackPing(url, errorCode);
            }

            @Override
            public void onDoExcptionPing(Throwable e, String url) {
                AdPing.doExcptionPing(e, url);
            }
        });
        init();
    }

    /**
     * Only the offline CPD rules are cached in this class, so a config change re-parses them when
     * offline ads are supported; the other getters query configService on each call and need no
     * refresh.
     */
    @Override
    public void onConfigChange() {
        SLog.i(TAG, "onConfigChange");
        if (FeatureUtils.isSupportOfflineAd()) {
            parseOfflineCpdRules();
        }
    }

    /**
     * Synchronized on the class, so two threads calling at once cannot both see null and build two
     * instances.
     */
    public static final synchronized AdConfig getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new AdConfig();
        }
        return INSTANCE;
    }

    /**
     * Has no effect once it has succeeded, because of the isInit guard; a call made before
     * Utils.CONTEXT exists does nothing and can be repeated later.
     */
    public synchronized void init() {
        if (!isInit) {
            SLog.d(TAG, "init");
            if (null != Utils.CONTEXT) {
                mPreferences = Utils.CONTEXT.getSharedPreferences(AdConfiguration, Context.MODE_PRIVATE);
                isInit = true;
            }
        }
    }

    public String getLivepDomain() {
        return LIVEP_DOMAIN;
    }

    // 在controller中
    public int getPvType() {
        // From here on most getters just return configService's value at the key path, with the
        // second argument as the default; the comments below cover only those that add logic.
        return configService.getInt("/root/controller/pvType", 0);
    }

    public int getImpressionCount() {
        return configService.getInt("/root/controller/impressionCount", 10);
    }

    public int getImpressionRatio() {
        return configService.getInt("/root/controller/impressionRatio", 50);
    }

    public int getImpressionUnit() {
        return configService.getInt("/root/controller/impressionUnit", 100);
    }

    public int getVidPlayInterval() {
        return configService.getInt("/root/controller/vidPlayInterval", 600);
    }

    // 后贴片开关
    public boolean getPostAdSwitch() {
        return configService.getBoolean("/root/controller/enableWHAd", false);
    }

    // 沉浸模式播放时间间隔
    public int getImmersivePlayInterval() {
        return configService.getInt("/root/controller/immersiveModeInterval", 5);
    }

    // 4G网络下是否允许投放后贴片广告
    public boolean getEnableWHAd4G() {
        return configService.getBoolean("/root/controller/enableWHAd4G", false);
    }

    // 后贴片广告间隔播放频次 (How many videos interval to insert one AD)
    public int getWhAdInterval() {
        return configService.getInt("/root/controller/whAdInterval", 1);
    }

    // 沉浸模式Ad开关
    public boolean isImmersiveAdOpen() {
        return configService.getBoolean("/root/controller/enableImmerseVideoAd", true);
    }

    // 最短的视频播放后贴广告的时长
    public int getWhVideoDuration() {
        return configService.getInt("/root/controller/whAdVideoDuration", 30);
    }

    // 直播间播放时间间隔
    public int getLiveVidPlayInterval() {
        return configService.getInt("/root/controller/liveVidPlayInterval", 600);
    }

    // 闪退广告恢复间隔
    public int getCrashPlayInterval() {
        return configService.getInt("/root/controller/crashPlayInterval", 600);
    }

    public boolean isOpenAd() {
        return configService.getBoolean("/root/controller/ad", true);
    }

    // 非视频页广告开关
    public String getNonVideoSwitchs() {
        String channels = "";
        // The default channel list depends on the channel id: when AdSetting.getChid() is 62 the
        // default is empty, otherwise 'focus,seed,recmd'; a configured value replaces either
        // default.
        if (AdSetting.getChid() != 62) {
            channels = "focus,seed,recmd";
        }
        return configService.getString("/root/controller/nonVideoSwitch", channels);
    }

    // 最多预加载页面数目
    public int getPreloadChannelLimit() {
        return configService.getInt("/root/controller/preloadChannelLimit", 3);
    }

    // 广告是否允许点击 (Enable Ad click or not)
    public boolean isOpenClick() {
        return configService.getBoolean("/root/controller/click", true);
    }

    // 是否支持视频缓存
    public boolean isOpenCache() {
        return configService.getBoolean("/root/controller/cache", false);
    }

    // 广告可跳过按钮开关
    public boolean isOpenSkip() {
        return configService.getBoolean("/root/controller/skip", true);
    }

    // 广告可跳过按钮文本
    public String getSkipAdText() {
        return configService.getString("/root/controller/skipAdText", "");
    }

    // 是否有全屏按钮
    public boolean isFullScreen() {
        return configService.getBoolean("/root/controller/fullsreen", true);
    }

    // 是否是测试用户
    public boolean isTestUser() {
        return configService.getBoolean("/root/controller/testuser", false);
    }

    // 按钮样式最少展示时长
    public int getClickShowTime() {
        return configService.getInt("/root/controller/showtime", 1);
    }

    // ping中需要汇报的采样率
    public int getReportRate() {
        return configService.getInt("/root/controller/report", 100);
    }

    public int getReportRateNonVideo() {
        return configService.getInt("/root/controller/reportNonVideo", 100);
    }

    // 广告播放频率
    public int getFrequency() {
        return configService.getInt("/root/controller/frequency", 0);
    }

    // 是否启动lview广告适配
    public int getAdaptor() {
        return configService.getInt("/root/controller/enableLviewAdaptor", 1);
    }

    // 在server中
    // adid url
    public String getAdidUrl() {
        return configService.getString("/root/server/adid", DEFAULT_ADID_URL);
    }

    // oid url
    public String getOidUrl() {
        // A debug URL set through setDebugOidUrl takes priority over both the configured and the
        // default oid URL.
        if (null != debugOidUrl) {
            return debugOidUrl;
        }

        return configService.getString("/root/server/oid", DEFAULT_OID_URL);
    }

    public String getSspUrl() {
        return configService.getString("/root/server/ssp/host", DEFAULT_SSP_URL);
    }

    public void setDebugOidUrl(String url) {
        debugOidUrl = url;
    }

    // 媒体信息 url
    public String getMediaUrl() {
        return configService.getString("/root/server/mediahls", DEFAULT_MEDIA_URL);
    }

    // DP3监测域名
    public String getMonitorUrl() {
        return configService.getString("/root/server/log", DEFAULT_MONITOR_URL);
    }

    /**
     * Same as update(false, false).
     */
    public void update() {
        update(false);
    }

    public void update(boolean restoreDefault) {
        update(restoreDefault, false);
    }

    /**
     * Forwards the refresh to AdCoreConfig, then queues cache upkeep on the background pool, so
     * the caller does not wait for file work.
     */
    public void update(boolean restoreDefault, boolean updateNow) {
        AdCoreConfig.getInstance().update(restoreDefault, updateNow);
        WorkThreadManager.getInstance().getBackgroundThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                // FileCache is refreshed on every run; video cache pruning runs only when video
                // caching is enabled, with the max count and expiry time read on the worker thread
                // when the task executes.
                FileCache.updateCacheFiles();
                if (isEnableVideoCache()) {
                    AdVideoCache.updateCacheFiles(getMaxVideoCacheCount(), getVideoCacheExpiredTime());
                }
            }
        });
    }

    // 配置服务url
    public String getConfigUrl() {
        return configService.getString("/root/server/config", DEFAULT_CONFIG_URL);
    }

    // 获取频控计算url
    public String getFreqUrl() {
        return configService.getString("/root/server/frequency", DEFAULT_FREQ_URL);
    }

    // 获取语音广告token url
    public String getDsrAuthUrl() {
        return configService.getString("/root/server/voiceAdTokenUrl", DEFAULT_DSR_AUTH_URL);
    }

    // 获取语音广告指令识别url
    public String getDsrUrl() {
        return configService.getString("/root/server/voiceAdRecognizeUrl", DEFAULT_DSR_URL);
    }

    // 获取语音广告key值
    public String getDsrKeys() {
        return configService.getString("/root/controller/voiceAdAppKeys", "");
    }

    // 获取语音广告配置
    public String getDsrConfigs() {
        return configService.getString("/root/controller/voiceAdConfigs", "");
    }

    // 获取本地记录的广告上一次播放时间
    public long getLastAdPlayTime() {
        // 0 means no play has been recorded yet, since updateLastAdPlayTime stores
        // System.currentTimeMillis().
        return mPreferences.getLong("adLastPlayTime", 0); // 默认值是0
    }

    // 更新广告上一次播放时间
    public void updateLastAdPlayTime() {
        SharedPreferences.Editor edit = mPreferences.edit();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getLastAdPlayTime sees the new value immediately.
        edit.putLong("adLastPlayTime", System.currentTimeMillis()).apply();
    }

    // 获取本地记录的沉浸式广告的上一次播放时间
    public long getLastImmersiveAdPlayTime() {
        return mPreferences.getLong("adLastImmersivePlayTime", 0); // 默认值是0
    }

    // 更新沉浸式广告的上一次播放时间
    public void updateLastImmersiveAdPlayTime() {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putLong("adLastImmersivePlayTime", System.currentTimeMillis()).apply();
    }

    // DP3监控上报url
    public String getFeedBack() {
        return configService.getString("/root/config/feedback", DEFAULT_FEEDBACK);
    }

    // 广告轮播时间
    public int getDuration() {
        return configService.getInt("/root/controller/duration", 36000);
    }

    public String getVersion() {
        return AdCoreConfig.getInstance().getVersion();
    }

    // 二跳域名
    public String getSecClick() {
        return configService.getString("/root/server/secclick", DEFAULT_SECCLICK);
    }

    public float getPerTimeout() {
        // The config value is read as a double and narrowed to float, so the default 2 is returned
        // as 2.0f.
        return (float) configService.getDouble("/root/controller/pertimeout", 2);

    }

    public int getTotalTimeout() {
        return configService.getInt("/root/controller/totaltimeout", 4);
    }

    public String getTotalTimeoutRule() {
        return configService.getString("/root/controller/totaltimeoutRule",
                "WC_WJ_WI_WBS_WSJ,3.5;WSJ,30;WVL_WPB_WDF,30;");
    }

    public int getCacheVideoTimeout() {
        return configService.getInt("/root/controller/cachedVideoAdTimeout", 2);
    }

    public int getRichMediaTimeout() {
        return configService.getInt("/root/controller/richmediatimeout", 4);
    }

    public String getCookie() {
        return mPreferences.getString("cookie", "");
    }

    public void setCookie(String cookie) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putString("cookie", cookie).apply();
    }

    public String getMmaConfig() {
        return AdCoreConfig.getInstance().getMmaConfig();
    }

    // 是否采集MMA数据
    public boolean isUseMma() {
        return configService.getBoolean("/root/controller/usemma", true);
    }

    // 是否使用WebP
    public boolean isUseWebp() {
        return configService.getBoolean("/root/controller/usewebp", true);
    }

    // 是否使用落地页
    public boolean useLandingActivity() {
        return configService.getBoolean("/root/controller/useLandingActivity", true);
    }

    // 功能开关
    public String getFeatureList() {
        // Entries are separated by ';' and fields by ','; getFeatureListMap and AdFeatureInfo read
        // them as name, enabled flag, head duration and tail duration.
        return configService.getString(
                "/root/controller/featurelist",
                "WC,true,10000,0;WI,true,10000,15000;WJ,true,10000,15000;LWJ,true,15,1800;WBS,true,10000,15000;");
    }

    /**
     * Re-parses the whole feature string on every call, so each feature lookup below reflects the
     * current config but costs a split and a map build.
     */
    private HashMap<String, AdFeatureInfo> getFeatureListMap() {
        String featurelist = getFeatureList();
        // String.split drops trailing empty pieces, so the final ';' in the default does not add
        // an empty entry.
        String[] featureArray = featurelist.split(";");
        HashMap<String, AdFeatureInfo> result = new HashMap<String, AdFeatureInfo>();
        for (String tmp : featureArray) {
            AdFeatureInfo info = new AdFeatureInfo();
            info.parseFeatureString(tmp);
            // A name that appears twice keeps the later entry, since put replaces the earlier
            // value.
            result.put(info.featureName, info);
        }
        return result;
    }

    /**
     * 获取有效的featureName
     */
    public Set<String> getFeatureTypeList() {
        // Returns the names of all parsed entries, disabled ones included, or null when the map is
        // empty.
        HashMap<String, AdFeatureInfo> result = getFeatureListMap();
        if (!result.isEmpty()) {
            return result.keySet();
        }
        return null;
    }

    /**
     * 判断单个featureName是否有效
     */
    public boolean isFeatureEnable(String featureName) {
        // An unknown name gives false; otherwise the flag is true only if its second field was
        // exactly 'true'.
        HashMap<String, AdFeatureInfo> result = getFeatureListMap();
        if (result.get(featureName) != null) {
            return result.get(featureName).enabled;
        }
        return false;
    }

    /**
     * 获取片头广告显示时间
     */
    public int getAdHeadDuration(String featureName) {
        // With the default list, 'WI' gives 10000, and an unlisted name gives 0.
        HashMap<String, AdFeatureInfo> result = getFeatureListMap();
        if (result.get(featureName) != null) {
            return result.get(featureName).headDuration;
        }
        return 0;
    }

    /**
     * 获取片尾广告显示时间
     */
    public int getAdTailDuration(String featureName) {
        // With the default list, 'WC' gives 0 from its fourth field and 'LWJ' gives 1800.
        HashMap<String, AdFeatureInfo> result = getFeatureListMap();
        if (result.get(featureName) != null) {
            return result.get(featureName).tailDuration;
        }
        return 0;
    }

    // 是否使用下载器SDK
    public boolean isUseDownloaderSDK() {
        return configService.getBoolean("/root/controller/usedownloderSDK", false);
    }

    // 允许所有网络请求广告
    public boolean isAllNetworkAd() {
        // TV apps allow ad requests on every network, without consulting the remote switch.
        if (AdSetting.getApp() == AdCoreSetting.APP.TV) {
            return true;
        }
        return configService.getBoolean("/root/controller/allNetworkAd", true);
    }

    public String getSoid() {
        return configService.getString("/root/extra/soid", "");
    }

    // 是否开启true view
    public boolean isTrueViewAllowed() {
        return configService.getBoolean("/root/controller/trueViewAllowed", true);
    }

    // true view广告可跳过的位置，默认5
    public int getTrueViewSkipPos() {
        return configService.getInt("/root/controller/trueViewSkipPos", 5);
    }

    // 开启true view的广告展示数量限制，默认10
    public int getTrueViewCountLimit() {
        return configService.getInt("/root/controller/trueViewCountLimit", 10);
    }

    // 用户自主选择广告开关
    public boolean isAdSelectorEnabled() {
        return configService.getBoolean("/root/controller/adSelectorEnabled", false);
    }

    public int getAdSelectorDuration() {
        return configService.getInt("/root/controller/adSelectorDuration", 5);
    }

    public String getAdSelectorCaption() {
        return configService.getString("/root/controller/adSelectorCaption", "选择喜欢的广告播放吧");
    }

    // 信息流一级页信息流的最小时长
    public int getFeedsMinWLDuration() {
        // Clamps the configured value into 0..5: 8 becomes 5, -2 becomes 0 and 3 stays 3.
        int duration = configService.getInt("/root/controller/minWLDurationInFeeds", 0);
        if (duration > 5) {
            return 5;
        } else if (duration < 0) {
            return 0;
        }
        return duration;
    }

    // 信息流一级页广告播放冷却时间间隔
    public int getFeedsAdInterVal() {
        return configService.getInt("/root/controller/adIntervalInFeeds", 300);
    }

    // 信息流一级页播放指定个视频无广告
    public int getFeedsNoAdLimit() {
        // Negative values fall back to 1, while 0 is kept as is.
        int number = configService.getInt("/root/controller/adCountInFeeds", 1);
        if (number < 0) {
            return 1;
        }
        return number;
    }

    // 缓存文件过期时间
    public int getCacheExpiredTime() {
        return configService.getInt("/root/controller/cacheExpiredTime", 7);
    }

    // 闪屏广告间隔
    public int getSplashInterval() {
        return configService.getInt("/root/controller/splashAdInterval", 10 * 60);
    }

    // 频道广告间隔，默认1
    public int getChannelInterval() {
        return configService.getInt("/root/controller/channelAdInterval", 1);
    }

    // 监测间隔
    public int getMonitorInterval() {
        return configService.getInt("/root/controller/monitorInterval", 180);
    }

    // 移动网络请求超时时间
    public int getWwanTimeout() {
        return configService.getInt("/root/controller/wwanRequestTimeout", 30);
    }

    // 即时监测上报url
    public String getInstantMonitorUrl() {
        return configService.getString("/root/server/instantMonitorUrl", DEFAULT_DP3_INSTANT_URL);
    }

    public String getExceptionUrl() {
        return configService.getString("/root/server/exceptionurl", DEFAULT_EXCEPTION_URL);
    }

    public String getDislikeUrl() {
        return configService.getString("/root/server/dislikeUrl", DEFAULT_DISLIKE_URL);
    }

    // 流广告播放开始上报url
    public String getPlayStreamStartUrl() {
        return configService.getString("/root/server/streamPlayStart", DEFAULT_PLAY_STREAM_START_URL);
    }

    // 允许自动播放的频道
    public String getStreamAutoPlayChannels() {
        return configService.getString("/root/controller/streamAutoPlayChannels", "");
    }

    // 根据频道判断流视频广告是否允许自动播放
    public boolean isStreamVideoAutoPlay(String channelId) {
        // An empty channel id or an empty channel list gives false. Otherwise the check is a plain
        // substring search of the configured string, with no splitting on separators.
        String autoPlayChannels = getStreamAutoPlayChannels();
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(autoPlayChannels)) {
            return false;
        }
        return autoPlayChannels.contains(channelId);
    }

    // 允许自动播放下一个的频道
    public String getStreamAutoPlayNextChannels() {
        return configService.getString("/root/controller/streamAutoPlayNextChannels", "");
    }

    // 根据频道判断流视频广告是否允许自动播放下一个
    public boolean isStreamVideoAutoPlayNext(String channelId) {
        // Same rules as isStreamVideoAutoPlay, applied to the auto-play-next channel list.
        String autoPlayNextChannels = getStreamAutoPlayNextChannels();
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(autoPlayNextChannels)) {
            return false;
        }
        return autoPlayNextChannels.contains(channelId);
    }

    public String getTableChannels() {
        return configService.getString("/root/controller/streamTableChannels", "100101,100165");
    }

    // 使用完整视频UI的频道
    public String getCompleteVideoUIChannels() {
        return configService.getString("/root/controller/completeVideoUIChannels",
                "100165,110216,100159,100179,100102,100104,100108");
    }

    // 是否允许关闭
    public boolean isEnableClose() {
        return configService.getBoolean("/root/controller/enableClose", false);
    }

    // 流广告播放结束上报url
    public String getPlayStreamCompleteUrl() {
        return configService.getString("/root/server/streamPlayComplete", DEFAULT_PLAY_STREAM_COMPLETE_URL);
    }

    // mind上报url
    public String getMindUrl() {
        return configService.getString("/root/server/mindUrl", DEFAULT_MIND_URL);
    }

    // 点击上报url
    public String getClickUrl() {
        return configService.getString("/root/server/clickUrl", DEFAULT_CLICK_URL);
    }

    // 是否允许移动网络下离线
    public boolean isEnableCellularOffline() {
        return configService.getBoolean("/root/controller/enableCellularOffline", true);
    }

    public String getExposureUrl() {
        return configService.getString("/root/server/exposureUrl", DEFAULT_EXPOSURE_URL);
    }

    public String getLviewUrl() {
        return configService.getString("/root/server/lviewUrl", DEFAULT_LVIEW_URL);
    }

    public String getPicMonitorUrl() {
        return configService.getString("/root/server/monitorUrl", DEFAULT_PIC_MONITOR_URL);
    }

    // 是否进行视频广告缓存
    public boolean isEnableVideoCache() {
        return configService.getBoolean("/root/controller/enableVideoCache", true);
    }

    // 是否启用whyme接口
    public boolean isEnableWhyme() {
        return configService.getBoolean("/root/controller/enableWhyme", false);
    }

    // 广告视频缓存过期时间
    public int getVideoCacheExpiredTime() {
        return configService.getInt("/root/controller/videoCacheExpiredTime", 21);
    }

    // 广告视频缓存最大数量
    public int getMaxVideoCacheCount() {
        return configService.getInt("/root/controller/maxVideoCacheCount", 30);
    }

    // 广告资源缓存过期时间
    public int getRichMediaCacheExpiredTime() {
        return configService.getInt("/root/controller/richMediaZipExpiredTime", 21);
    }

    // 广告资源缓存最大数量
    public int getMaxRichMediaCacheCount() {
        return configService.getInt("/root/controller/maxRichMediaCacheCount", 30);
    }

    // 广告画质
    public String getDefn() {
        return configService.getString("/root/controller/defn", "shd");
    }

    public int getSplashWait() {
        return configService.getInt("/root/controller/splashWait", 1000);
    }

    // 开屏广告是否使用CPM，默认开启
    public boolean useSplashCPM() {
        return configService.getBoolean("/root/controller/useSplashCPM", true);
    }

    // 流中是否自动播放GIF，默认开启
    public boolean autoplayStreamGif() {
        return configService.getBoolean("/root/controller/autoplayStreamGif", true);
    }

    // 获取h5模版资源
    public HashMap<String, String> getH5Resources() {
        // Builds a regex-to-URL map from a URL-encoded JSON array of objects with 'regex' and
        // 'url' fields; an empty setting gives an empty map.
        HashMap<String, String> results = new HashMap<String, String>();
        try {
            String encodeString = configService.getString("/root/controller/h5_resource", "");
            if (!TextUtils.isEmpty(encodeString)) {
                // Decoding happens before JSON parsing, so the setting must hold the URL-encoded
                // form of the array text.
                String decodeString = URLDecoder.decode(encodeString, "UTF-8");
                JSONArray resourceObject = new JSONArray(decodeString);
                for (int i = 0; i < resourceObject.length(); i++) {
                    JSONObject object = resourceObject.getJSONObject(i);
                    // getString throws when a key is missing, and the catch below then ends the
                    // loop, so objects after a malformed one are dropped while entries already
                    // added are returned.
                    String regex = object.getString("regex");
                    String url = object.getString("url");
                    // Entries with an empty regex or url are skipped; a repeated regex keeps the
                    // later url.
                    if (TextUtils.isEmpty(regex) || TextUtils.isEmpty(url)) {
                        continue;
                    }
                    results.put(regex, url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    // 设备等级
    public int getDeviceLevel() {
        return configService.getInt("/root/controller/deviceLevel", 21);
    }

    // 广告提示文案
    public String getAdToast() {
        return configService.getString("/root/controller/adToast", "应版权方要求，VIP会员无法免该片广告");
    }

    // 是否允许调节音量
    public boolean isEnableAdjustVolume() {
        return configService.getBoolean("/root/controller/enableAdjustVolume", true);
    }

    // 是否允许跳转广告页
    public boolean isEnableJumpAdPage() {
        return configService.getBoolean("/root/controller/enableJumpAdpage", true);
    }

    // 是否启用WD
    public boolean isEnableWD() {
        return configService.getBoolean("/root/controller/enablewd", true);
    }

    // 设置第一次弹幕广告播放的时间点
    public int getFirstBarrageAdTime() {
        // Values of 0 or below fall back to 60, so the returned time is positive.
        int time = configService.getInt("/root/controller/firstBarrageAdTime", 60);
        return time > 0 ? time : 60;
    }

    // 弹幕广告间隔时间
    public int getBarrageAdTimeInterval() {
        // Values of 0 or below fall back to 600, so the returned interval is positive.
        int interval = configService.getInt("/root/controller/barrageAdTimeInterval", 600);
        return interval > 0 ? interval : 600;
    }

    // 空单上报比例（0-100），默认为1
    @Deprecated
    public int getEmptyPingPercent() {
        // Values outside 0..100 fall back to 1; for example, 150 and -5 both give 1.
        int percent = configService.getInt("/root/controller/emptyReportPercent", 1);
        return (percent >= 0 && percent <= 100 ? percent : 1);
    }

    // 是否启用视频焦点图
    public boolean isEnableVideoFocus() {
        return configService.getBoolean("/root/controller/enableVideoFocus", true);
    }

    // 是否启用WSJ
    public boolean isEnableWSJ() {
        return configService.getBoolean("/root/controller/enableWSJ", true);
    }

    public boolean isEnableWSJAdMark() {
        return configService.getBoolean("/root/controller/enableWSJAdMark", false);
    }

    public boolean isEnableWLJ() {
        return configService.getBoolean("/root/controller/enableWLJ", true);
    }

    // 获取离线更新时间
    public float getOfflineUpdateTime() {
        // Read as a double and narrowed to float, like getPerTimeout.
        return (float) configService.getDouble("/root/controller/offlineUpdateTime", 2);
    }

    // 获取视频广告预加载时间间隔
    public int getVideoAdPreloadInterval() {
        return configService.getInt("/root/controller/videoAdPreloadInterval", 24);
    }

    // 通过Jce加载的广告类型列表
    public String getAdTypeListOfLoadAdByJce() {
        return configService.getString("/root/controller/adTypeListOfLoadAdByJce", "");
    }

    // 响应类型为xml的广告类型列表
    public String getAdTypeListOfResponseTypeXml() {
        return configService.getString("/root/controller/adTypeListOfResponseTypeXml", "");
    }

    // 落地页是否拦截应用跳转
    public boolean isEnableLandingViewBlockAppJump() {
        return configService.getBoolean("/root/controller/enableLandingViewBlockAppJump", true);
    }

    // 落地页拦截应用跳转的白名单scheme
    public String getEnableLandingViewBlockAppJumpSchemes() {
        return configService.getString("/root/controller/enableLandingViewBlockAppJumpWhiteSchemes",
                "txvideo,tenvideo2,qqlive,weixin,http,mqqapi,vipshop");
    }

    // vip用户的跳过广告文本
    public String getSkipAdTextPostVipCommend() {
        return configService.getString("/root/controller/skipAdTextPostVipCommend", "");
    }

    // 使用新AdView的广告类型
    public String getAdTypesUseNewAdView() {
        return configService.getString("/root/controller/adTypesUseNewAdView", "WL,WC,WZ,WH,WI,WBS,WJ,WD,WSJ");
    }

    // 时间点广告是否合并请求
    public boolean isJoinAnchorAd() {
        return configService.getBoolean("/root/controller/unifiedRequestForTimePointAd", true);
    }

    public int getFocusAdEmptyPingPosition() {
        return configService.getInt("/root/controller/focusAdEmptyPingPosition", 2);
    }

    // 是否允许Ivb广告使用X5内核
    public boolean isAllowIvbAdUseX5() {
        return configService.getBoolean("/root/controller/isAllowIvbAdUseX5", true);
    }

    // 是否允许暂停广告使用X5内核
    public boolean isAllowPauseAdUseX5() {
        return configService.getBoolean("/root/controller/isAllowPauseAdUseX5", true);
    }

    // 是否允许角标广告使用X5内核
    public boolean isAllowCornerAdUseX5() {
        return configService.getBoolean("/root/controller/isAllowCornerAdUseX5", true);
    }

    // 是否允许视频广告使用X5内核
    public boolean isAllowVideoAdUseX5() {
        return configService.getBoolean("/root/controller/isAllowVideoAdUseX5", true);
    }

    public boolean isEnablePreRollEscapeStrategy() {
        return configService.getBoolean("/root/controller/isEnablePreRollEscapeStrategy", true);
    }

    public String getPatchId() {
        return configService.getString("/root/extra/patchIdVersion", "");
    }

    public String getPatchMd5() {
        return configService.getString("/root/extra/patchMd5Check", "");
    }

    /**
     * Holds one parsed feature entry; each field keeps its default (null, false, 0, 0) when its
     * piece is missing or, for the durations, not numeric.
     */
    static class AdFeatureInfo {

        private String featureName = null;
        private boolean enabled = false;
        private int headDuration = 0;
        private int tailDuration = 0;

        public void parseFeatureString(String featureString) {

            // Example: 'WJ,true,10000,15000' gives name WJ, enabled, head 10000, tail 15000;
            // 'WX,yes' gives name WX, disabled, both durations 0.
            String[] featureStringArray = featureString.split(",");

            if (featureStringArray.length > 0) {
                featureName = featureStringArray[0];
            }

            if (featureStringArray.length > 1) {
                // Only the exact lower-case text 'true' enables a feature; 'TRUE' or ' true' do
                // not.
                enabled = "true".equals(featureStringArray[1]);
            }

            // Utils.isNumeric is checked before parseInt; a piece it rejects leaves the duration
            // at 0.
            if (featureStringArray.length > 2 && Utils.isNumeric(featureStringArray[2])) {
                headDuration = Integer.parseInt(featureStringArray[2]);
            }

            if (featureStringArray.length > 3 && Utils.isNumeric(featureStringArray[3])) {
                tailDuration = Integer.parseInt(featureStringArray[3]);
            }
        }
    }

    /**
     * Returns the first rule whose range covers the video length, with the minimum inclusive and
     * the maximum exclusive, both compared in minutes; null when no rule matches or none are
     * loaded.
     */
    public OfflineRule getOfflineRule(int videoDurationInSecond) {
        // Rules are parsed here on first use when no config change has parsed them yet.
        if (null == offlineRules) {
            parseOfflineCpdRules();
        }
        // Iterates a copy rather than offlineRules itself, which parseOfflineCpdRules clears and
        // refills on config changes.
        ArrayList<OfflineRule> tmpOfflineRules = new ArrayList<OfflineRule>(offlineRules);
        if (Utils.isEmpty(tmpOfflineRules)) {
            return null;
        }

        // Dividing by 60f keeps fractions: 150 seconds is 2.5 minutes, which matches a rule with
        // min 2 and max 3 but not one with min 3.
        float videoDurationInMin = videoDurationInSecond / 60f;
        for (OfflineRule rule : tmpOfflineRules) {
            if (null == rule) {
                continue;
            }

            // When ranges overlap, the rule that comes first in the parsed list wins.
            if (rule.getVideoMaxDura() > videoDurationInMin && rule.getVideoMinDura() <= videoDurationInMin) {
                return rule;
            }
        }
        return null;
    }

    /**
     * Rebuilds offlineRules from the remote offlineCpdStrategy item list and falls back to
     * OfflineRule.defaultRules when no configured rule parses.
     */
    private void parseOfflineCpdRules() {
        // Clearing instead of reallocating keeps the same list object once it exists.
        if (null != offlineRules) {
            offlineRules.clear();
        }
        if (null == offlineRules) {
            offlineRules = new ArrayList<OfflineRule>();
        }

        // Items are joined with ';', the trailing separator is removed, and the result is split
        // again, so an item that itself contains ';' yields several rules: ['a', 'b;c'] becomes
        // 'a;b;c' and three rule strings.
        ArrayList<String> rules = configService.getStringList("/root/controller/offlineCpdStrategy/item[*]");
        StringBuilder builder = new StringBuilder();
        if (!Utils.isEmpty(rules)) {
            for (String rule : rules) {
                builder.append(rule);
                builder.append(";");
            }
            // Reached only when at least one item was appended, so the builder ends with ';' and
            // deleteCharAt has a character to remove.
            builder.deleteCharAt(builder.length() - 1);
        }

        String ruleString = builder.toString();
        String[] ruleArray = ruleString.split(";");
        if (Utils.isEmpty(ruleArray)) {
            return;
        }

        for (String rule : ruleArray) {
            if (null == rule) {
                continue;
            }

            // Strings for which OfflineRule.parseFromString returns null are left out of the list.
            OfflineRule offlineRule = OfflineRule.parseFromString(rule);
            if (null != offlineRule) {
                offlineRules.add(offlineRule);
            }
        }
        SLog.d(TAG, "offlineRules: " + offlineRules);

        // Defaults are added only when no configured rule parsed, so a single valid configured
        // rule replaces the whole default set.
        if (Utils.isEmpty(offlineRules)) {
            offlineRules.addAll(OfflineRule.defaultRules());
        }
    }
}
