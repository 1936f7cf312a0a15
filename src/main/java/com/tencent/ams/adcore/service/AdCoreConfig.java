/*
 * Provides one shared object that answers ad SDK settings by path lookups in a remotely refreshed
 * config service, falling back to built-in defaults for missing keys. A static initializer builds
 * host strings once when the class loads, rewrites some of them for TV builds that set a client
 * domain, and derives the default endpoint URLs from them. update() works on a pooled worker
 * thread. It refreshes the config from getUpdateUrl() when the cached copy is older than
 * getExpiredTime() seconds, or when the caller forces it, and then initializes the measurement
 * library with getMmaConfig(). Error listeners are stored here and also handed to the config
 * service, so failures from the fetch and from the measurement init both reach them. The remaining
 * helpers check device identifiers against length rules and configurable blacklists.
 */
package com.tencent.ams.adcore.service;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.ams.adcore.common.configservice.ConfigService;
import com.tencent.ams.adcore.mma.api.Countly;
import com.tencent.ams.adcore.utility.AdCoreSetting;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCoreConfig {
    /**
     * AdCoreUtils.CONTEXT is read when the single instance is created, so it must be set before
     * the first getInstance() call.
     */
    protected AdCoreConfig() {
        configService = new AdCoreConfigService(AdCoreUtils.CONTEXT);
    }

    public static AdCoreConfig getInstance() {
        return AdCoreConfigHolder.INSTANCE;
    }

    /**
     * The holder class is not initialized until getInstance() first touches it, so the instance is
     * built lazily. JVM class initialization makes that one-time creation thread-safe.
     */
    private static class AdCoreConfigHolder {
        private static AdCoreConfig INSTANCE = new AdCoreConfig();
    }

    private static final String TAG = "AdCoreConfig";

    private ConfigService configService;

    private static final String DEFAULT_DSR_URL = "api.weixin.qq.com/semantic/voicereco";
    private static final String DEFAULT_DSR_AUTH_URL = "api.weixin.qq.com/cgi-bin/token";
    private static final String DEFAULT_MMACONFIG;
    private static final String DEFAULT_UPDATEURL;
    private static final String DEFAULT_EXCEPTION_URL;
    private static final String DEFAULT_MIND_URL;
    private static final String DEFAULT_MEDIA_URL;

    private static String HTTPS = "https://";

    public static String updateUrl;

    private static String P_DOMAIN;
    private static String SSP_DOMAIN = ".ssp.adhost.example";
    public static final String VV_DOMAIN;
    private static String K_SSP_DOMAIN;
    private static String C_DOMAIN;
    private static String NEWS_DOMAIN;
    public static final String DP3_DOMAIN;
    /**
     * This field is public and not final because the static block may replace it with the
     * client-domain variant.
     */
    public static String L_QQ_DOMAIN = ".l.adhost.example";
    private static String QQ_DOMAIN = ".adhost.example";
    private static String VIDEO_QQ_DOMAIN = ".video.adhost.example";

    static {
        // Static initializers run in text order, so the domain fields above already hold their
        // defaults here. P, C and NEWS are built from the default hosts first; in the TV branch
        // only P_DOMAIN is rebuilt, so C_DOMAIN and NEWS_DOMAIN keep the default ".l" host.
        P_DOMAIN = "http://p" + L_QQ_DOMAIN;
        C_DOMAIN = "http://c" + L_QQ_DOMAIN;
        K_SSP_DOMAIN = HTTPS + "k" + SSP_DOMAIN;
        NEWS_DOMAIN = "http://news" + L_QQ_DOMAIN;

        // TV builds with a client domain route their hosts through that domain
        String clientDomain = AdCoreSetting.CLIENT_DOMAIN;
        if (AdCoreSetting.getApp() == AdCoreSetting.APP.TV && !TextUtils.isEmpty(clientDomain)) {
            if (!clientDomain.startsWith(".")) {
                clientDomain = "." + clientDomain;
            }
            L_QQ_DOMAIN = ".l" + clientDomain;
            QQ_DOMAIN = ".play" + clientDomain;
            P_DOMAIN = "http://p-l" + QQ_DOMAIN;
            VIDEO_QQ_DOMAIN = ".play" + clientDomain;
        }
        // These two are computed after the TV override, so they pick up the rewritten hosts when
        // that branch ran.
        VV_DOMAIN = "http://vv" + VIDEO_QQ_DOMAIN;
        DP3_DOMAIN = "https://dp3" + QQ_DOMAIN;

        // Defaults are composed from the hosts resolved above, so TV builds get TV endpoints for
        // the mma, exception, mind and media URLs.
        DEFAULT_MMACONFIG = DP3_DOMAIN + "/dynamic/?get_type=videosdk&platform=android_static_mma";
        DEFAULT_UPDATEURL = K_SSP_DOMAIN + "/getsdkconfig?get_type=sdkconfig&sdktype=1&pf=android&";
        DEFAULT_EXCEPTION_URL = DP3_DOMAIN + "/exception/";
        DEFAULT_MIND_URL = P_DOMAIN + "/ping?t=s";
        DEFAULT_MEDIA_URL = VV_DOMAIN + "/getvmind?";
    }

    public static String getpDomain() {
        return P_DOMAIN;
    }

    public static String getcDomain() {
        return C_DOMAIN;
    }

    public static String getNewsDomain() {
        return NEWS_DOMAIN;
    }

    public static String getlQqDomain() {
        return L_QQ_DOMAIN;
    }

    public static String getVideoQqDomain() {
        return VIDEO_QQ_DOMAIN;
    }

    public ConfigService getConfigService() {
        return configService;
    }

    /**
     * Created on first add. It is read on the worker thread in updateMma without synchronization.
     */
    private List<ConfigService.YingGuangErrorListener> yingGuangErrorListeners;

    /**
     * The listener is registered in two places: here for measurement-init failures and on the
     * config service for its own errors. Adding the same listener twice stores it twice, so it is
     * notified twice.
     */
    public void addYingGuangErrorListener(ConfigService.YingGuangErrorListener listener) {
        if (yingGuangErrorListeners == null) {
            yingGuangErrorListeners = new ArrayList<>();
        }
        yingGuangErrorListeners.add(listener);
        configService.addYingGuangErrorListener(listener);
    }

    public String getUpdateUrl() {
        // A configured value that URLUtil does not accept as a URL falls back to the built-in
        // default, so refresh always gets a usable endpoint.
        String updateUrl = configService.getString("/root/config/updateurl", DEFAULT_UPDATEURL);
        if (URLUtil.isValidUrl(updateUrl)) {
            return updateUrl;
        } else {
            return DEFAULT_UPDATEURL;
        }
    }

    public int getExpiredTime() {
        // The value is in seconds; update() multiplies it by 1000. The default of 7200 means a
        // refresh every two hours.
        return configService.getInt("/root/config/expiredtime", 7200);
    }

    public long getLastUpdateTime() {
        return configService.getLastUpdateTime();
    }

    public String getMmaConfig() {
        return configService.getString("/root/config/mmaconfig", DEFAULT_MMACONFIG);
    }

    public float getPerTimeout() {
        // The config stores a double, which is narrowed to float.
        return (float) configService.getDouble("/root/controller/pertimeout", 2);
    }

    public String getVersion() {
        return configService.getVersion();
    }

    public String getDsrAuthUrl() {
        return configService.getString("/root/server/voiceAdTokenUrl", DEFAULT_DSR_AUTH_URL);
    }

    public String getDsrUrl() {
        return configService.getString("/root/server/voiceAdRecognizeUrl", DEFAULT_DSR_URL);
    }

    public String getDsrConfigs() {
        return configService.getString("/root/controller/voiceAdConfigs", "");
    }

    public String getDsrKeys() {
        return configService.getString("/root/controller/voiceAdAppKeys", "");
    }

    public String getExceptionUrl() {
        return configService.getString("/root/server/exceptionurl", DEFAULT_EXCEPTION_URL);
    }

    public boolean isEnableLandingViewBlockAppJump() {
        return configService.getBoolean("/root/controller/enableLandingViewBlockAppJump", true);
    }

    public String getEnableLandingViewBlockAppJumpSchemes() {
        return configService.getString("/root/controller/enableLandingViewBlockAppJumpWhiteSchemes",
                "txvideo,tenvideo2,qqlive,weixin,http,mqqapi");
    }

    public String getMindUrl() {
        return configService.getString("/root/server/mindUrl", DEFAULT_MIND_URL);
    }

    public String getMediaUrl() {
        return configService.getString("/root/server/mediahls", DEFAULT_MEDIA_URL);
    }

    public String getDefn() {
        return configService.getString("/root/controller/defn", "shd");
    }

    public boolean useX5() {
        return configService.getBoolean("/root/controller/useX5", false);
    }

    /**
     * The setting is a URL-encoded JSON array of {regex, url} objects, returned as a regex-to-url
     * map. Entries with an empty field are skipped, and a repeated regex keeps the later url. A
     * missing key or malformed JSON throws, which ends the loop but keeps the entries already
     * added.
     */
    public HashMap<String, String> getH5Resources() {
        HashMap<String, String> result = new HashMap<String, String>();
        try {
            String h5Resource = configService.getString("/root/controller/h5_resource", "");
            if (!TextUtils.isEmpty(h5Resource)) {
                JSONArray jsonArray = new JSONArray(URLDecoder.decode(h5Resource, "UTF-8"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final String regex = jsonObject.getString("regex");
                    final String url = jsonObject.getString("url");
                    if (!TextUtils.isEmpty(regex) && !TextUtils.isEmpty(url)) {
                        result.put(regex, url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns immediately; the refresh and the measurement init happen later on the cached thread
     * pool.
     */
    public void update(final boolean runImmediately, final boolean useMma) {
        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean shouldUpdate = false;
                // Measurement is enabled when either the caller or the app-level config asks for
                // it.
                boolean tempUseMma = useMma || AppAdCoreConfig.getInstance().isUseMma();
                long duration = System.currentTimeMillis() - getLastUpdateTime();
                // Example: a last update three hours ago gives a duration of 10,800,000 ms, which
                // is at least 7,200,000 ms, so a refresh happens. runImmediately skips the age
                // check.
                if (duration >= getExpiredTime() * 1000 || runImmediately) {
                    shouldUpdate = true;
                }
                SLog.d(TAG,
                        "update, shouldUpdate: " + shouldUpdate + ", runImmediately: " + runImmediately + ", " +
                                "useMma: " + useMma + ", duration: " + duration);
                if (shouldUpdate) {
                    // The refresh URL may itself come from the previously cached config.
                    configService.refresh(getUpdateUrl());
                }
                // This runs even when no refresh happened, so the measurement library is
                // initialized from the cached or default mma config.
                updateMma(tempUseMma);
            }
        });
    }

    private void updateMma(boolean useMma) {
        if (useMma) {
            String mmaConfig = getMmaConfig();
            if (!TextUtils.isEmpty(mmaConfig)) {
                try {
                    Countly.sharedInstance()
                            .init(AdCoreUtils.CONTEXT, mmaConfig);
                } catch (Throwable th) {
                    SLog.e(TAG, "updateMma error.", th);
                    if (yingGuangErrorListeners != null) {
                        for (ConfigService.YingGuangErrorListener listener : yingGuangErrorListeners) {
                            listener.onDoExcptionPing(th, "updateMma error.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Valid requires a non-null id of at least 14 characters that does not equal the fixed value
     * below, ignoring case. The id is then uppercased and rejected if the blacklist contains it as
     * a substring. The blacklist is not uppercased, so its entries must be uppercase to match.
     */
    public boolean isValidAndroidId(String androidId) {
        boolean valid = false;
        if (androidId != null && androidId.length() >= 14 && !androidId.equalsIgnoreCase("9774d56d682e549c")) {
            valid = true;
            String androidIdBlackList = configService.getString("/root/androidIdBlackList", "");
            if (!TextUtils.isEmpty(androidIdBlackList)) {
                valid = !androidIdBlackList.contains(androidId.toUpperCase(Locale.US));
            }
        }
        return valid;
    }

    /**
     * Same scheme with a 12-character minimum and no built-in exclusions; the uppercased IMEI is
     * matched as a substring of the blacklist.
     */
    public boolean isValidImei(String imei) {
        boolean valid = false;
        if (imei != null && imei.length() >= 12) {
            valid = true;
            String macBlackList = configService.getString("/root/imeiBlackList", "");
            if (!TextUtils.isEmpty(macBlackList)) {
                valid = !macBlackList.contains(imei.toUpperCase(Locale.US));
            }
        }
        return valid;
    }

    /**
     * Unlike the other checks, the blacklist is uppercased here, so the case of configured entries
     * does not matter. The defaults apply only when the key is missing, and the match is a
     * substring test.
     */
    public boolean isValidMac(String mac) {
        boolean valid = false;
        if (mac != null && mac.length() >= 12) {
            valid = true;
            String macBlackList = configService.getString("/root/macBlackList",
                    "02:00:00:00:00:00,00:00:00:00:00:00," +
                            "14:F6:5A:8E:8E:67,34:80:B3:3C:40:17").toUpperCase();
            if (!TextUtils.isEmpty(macBlackList)) {
                valid = !macBlackList.contains(mac.toUpperCase(Locale.US));
            }
        }
        return valid;
    }

    public boolean isEnableInteractiveState() {
        return configService.getBoolean("/root/controller/enableInteractiveState", true);
    }

    public boolean isEnableAutoshare() {
        return configService.getBoolean("/root/controller/enableAutoShare", true);
    }

    public String getShareScript() {
        return configService.getString("/root/controller/shareScript", "");
    }

    public int getOpenAppDialogShowDays() {
        return configService.getInt("/root/controller/openAppDialogShowDays", 7);
    }

    public String getOpenAppBlackList() {
        return configService.getString("/root/openAppBlackList", "");
    }

    public String getCanvasPreloadPages() {
        return configService.getString("/root/controller/canvasPreloadPages", "WL-1,splash-2,focus-2,stream-1");
    }

    /**
     * Items have the form "name-count". The first item that starts with the given page wins, so
     * "splash" matches "splash-2" and returns 2. An empty setting, no match, an item without "-"
     * or a non-numeric count all give 1, because the exceptions are swallowed.
     */
    public int getCanvasPreloadPage(String page) {
        String pages = getCanvasPreloadPages();
        if (TextUtils.isEmpty(pages)) {
            return 1;
        }
        try {
            for (String item : pages.split(",")) {
                if (item.startsWith(page)) {
                    return Integer.valueOf(item.split("-")[1]);
                }
            }
        } catch (Throwable th) {
        }
        return 1;
    }

    public int getCanvasPagerPreInitBuffer() {
        return configService.getInt("/root/controller/canvasPagerPreInitBuffer", 2);
    }

    public boolean isEnableHuawei5GCheck() {
        return configService.getBoolean("/root/controller/enableHuawei5GCheck", true);
    }

    public boolean enableSetAmsUUID() {
        return configService.getBoolean("/root/controller/enableSetAmsUUID", true);
    }

    public boolean enableSetAmsTraceIds() {
        return configService.getBoolean("/root/controller/enableSetAmsTraceIds", true);
    }

    public int amsUUIDVersion() {
        return configService.getInt("/root/controller/amsUUIDVersion", 1);
    }

    public String amsUUIDSalt() {
        return configService.getString("/root/controller/amsUUIDSalt", "AMS_UUID_SALT_PLACEHOLDER");
    }

    public String amsUUIDReleaseStoreFilePath() {
        return configService.getString("/root/controller/amsUUIDReleaseStoreFilePath",
                "Tencent/ams/cache/meta.dat");
    }

    public String amsUUIDBackupStoreFilePath() {
        return configService.getString("/root/controller/amsUUIDBackupStoreFilePath",
                "Android/data/com.tencent.ams/cache/meta.dat");
    }

    public int amsUUIDMaxLength() {
        return configService.getInt("/root/controller/amsUUIDMaxLength", 10240);
    }

    public boolean enableGetMacAddress() {
        return configService.getBoolean("/root/controller/enableGetMacAddress", true);
    }

    public boolean enableGetBssid() {
        return configService.getBoolean("/root/controller/enableGetBssid", true);
    }

    public int getImeiCount() {
        return configService.getInt("/root/controller/getIMEICount", 1);
    }

    public int getMacCount() {
        return configService.getInt("/root/controller/getMACCount", 1);
    }

    public long getGestureClickMinTime() {
        return configService.getLong("/root/controller/gestureClickMinTime", 200L);
    }

    public boolean enableOutputXLog() {
        return configService.getBoolean("/root/controller/enableOutputXLog", true);
    }

    public int getXLogLevel() {
        return configService.getInt("/root/controller/xLogLevel", 4);
    }

    public float getLongPressAreaExpand() {
        // The float default is widened to double for lookup and narrowed back on return.
        return (float) configService.getDouble("/root/controller/longPressAreaExpand", 1.8f);
    }

    public float getShakeFactorX() {
        // Per-axis multipliers that default to 1.0 for X and Y and 0.5 for Z; each is stored as a
        // double and returned as a float.
        return (float) configService.getDouble("/root/controller/shakeFactorX", 1.0f);
    }

    public float getShakeFactorY() {
        return (float) configService.getDouble("/root/controller/shakeFactorY", 1.0f);
    }

    public float getShakeFactorZ() {
        return (float) configService.getDouble("/root/controller/shakeFactorZ", 0.5f);
    }
}
