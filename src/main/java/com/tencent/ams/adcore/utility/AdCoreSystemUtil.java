/*
 * Collects device, network and app facts for an ad layer and bundles them into string maps for
 * requests. Most getters cache their first result in static fields, so a value read once,
 * including an empty fallback, stays for the life of the process; the MAC and IMEI paths instead
 * retry up to a count taken from AdCoreConfig. Identifier reads consult AdCoreConfig switches and
 * validators, and getMac also requires consent reported by the registered service handler.
 * getUserMap calls nearly every getter in turn, so its first call performs the lazy loads, and
 * getDeviceMap is a three-key subset. Most failures are swallowed and replaced by empty strings,
 * defaults or false.
 */
package com.tencent.ams.adcore.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.service.AdCoreStore;
import com.tencent.ams.adcore.service.AppAdCoreConfig;
import com.tencent.ams.adcore.view.AdCoreServiceHandler;
import com.tencent.qqsports.common.util.SystemUtil;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

public class AdCoreSystemUtil {

    private static final String TAG = "AdCoreSystemUtil";

    /**
     * Compared both with the mobile subtype and with the reflected vendor network type; 20 is the
     * value the platform uses for its NR network type.
     */
    private static final int NETWORK_TYPE_5G = 20;
    /**
     * Sentinel meaning the value has not been computed yet; isHarmonyOS and harmonyPureMode start
     * with it.
     */
    private static final int INT_VALUE_NOT_SET = -1;
    private static final int IS_HARMONY_OS = 1;
    private static final int IS_NOT_HARMONY_OS = 0;

    private static final String SYSTEM_PROPERTY_NAME_HARMONYOS_VERSION = "hw_sc.build.platform.version";

    /**
     * Lazily filled caches; null means not yet read, and an empty string means a read was tried
     * and failed.
     */
    private static String openUdid;
    private static String macAddress;
    private static String hwmodel;
    private static String hwmachine;
    private static String osversion;
    private static String brand;
    private static final DecimalFormat df = new DecimalFormat("0.0");
    private static String resolution;
    private static String screenSize;

    private static String imei;
    private static String imeiMd5;
    private static String simOperator;
    private static String wifiName;
    private static String routerMacAddress;
    /**
     * Unlike the other caches, an empty string here is treated as final by getAndroidId and stops
     * further lookups.
     */
    private static String androidId = null;

    private static String packageName;

    /**
     * Platform tag sent as "pf" in getUserMap; it can be replaced through setPf.
     */
    private static String platform = "aphone";

    /**
     * When false, getImei returns an empty string, but getImeiMd5 still reads the IMEI through
     * getImeiInner.
     */
    public static boolean needImei = true;
    /**
     * Attempt counters that cap how often the IMEI and MAC are fetched; they are compared against
     * getImeiCount and getMacCount.
     */
    public static int loadImeiCount = 0;
    public static int loadMacCount = 0;

    /**
     * Holds IS_HARMONY_OS or IS_NOT_HARMONY_OS once getIsHarmonyOS has run.
     */
    public static int isHarmonyOS = INT_VALUE_NOT_SET;
    public static int harmonyPureMode = INT_VALUE_NOT_SET;

    public static String harmonyOSVersion;

    public static String getOpenUdid() {
        try {
            // Only a non-null result is cached, so a failing or null lookup is retried on the next
            // call.
            if (openUdid == null) {
                openUdid = OpenUDID.getOpenUDIDInContext();
            }
        } catch (Throwable tr) {

        }
        return openUdid;
    }

    public static boolean isUserPrivacyAuthorize() {
        // Without a registered handler, consent is treated as not given.
        AdCoreServiceHandler adCoreServiceHandler = AppAdCoreConfig.getInstance().getAdServiceHandler();
        if (adCoreServiceHandler != null) {
            return adCoreServiceHandler.isUserPrivacyAuthorize();
        }
        return false;
    }

    public static synchronized String getMac() {
        // Both gates return an empty string without touching the cache or the attempt counter.
        if (!isUserPrivacyAuthorize()) {
            return "";
        }
        if (!AdCoreConfig.getInstance().enableGetMacAddress()) {
            return "";
        }
        // A valid cached MAC is returned directly; once the attempt cap is reached the cached
        // value is returned as is, which is null if the cap was already zero before any attempt.
        if (AdCoreConfig.getInstance().isValidMac(macAddress) || loadMacCount >= AdCoreConfig.getInstance().getMacCount()) {
            return macAddress;
        } else {
            // Cleared so that a failed attempt leaves an empty string rather than an old invalid
            // value.
            macAddress = null;
            try {
                // Counted before the lookup, so a throwing attempt still uses up one of the
                // allowed tries.
                loadMacCount++;
                // A valid MAC saved in preferences wins and skips the system query; it is returned
                // without upper-casing because it was stored upper-cased.
                String result = AdCoreUtils.getPreference("macAddress", null);
                if (AdCoreConfig.getInstance().isValidMac(result)) {
                    macAddress = result;
                    return result;
                }
                WifiManager wifiMgr = (WifiManager) AdCoreUtils.CONTEXT.getSystemService(Context.WIFI_SERVICE);
                if (wifiMgr != null) {
                    WifiInfo info = wifiMgr.getConnectionInfo();
                    if (info != null) {
                        // The WifiManager and connection info only act as guards here; the address
                        // itself comes from SystemUtil.getWifiAddr.
                        result = SystemUtil.getWifiAddr();
                    }
                }
                if (AdCoreConfig.getInstance().isValidMac(result)) {
                    // Upper-cased with Locale.US before caching and persisting, so later
                    // preference reads match the same form.
                    macAddress = result.toUpperCase(Locale.US);
                    AdCoreUtils.putPreference("macAddress", macAddress);
                }
                SLog.d(TAG, "getMac=" + result);
            } catch (Throwable ex) {
            }
            if (macAddress == null) {
                macAddress = "";
            }
            return macAddress;
        }
    }

    public static synchronized String getWifiName() {
        // A null after the refresh means no connection info was available; it is then pinned to an
        // empty string and never refreshed by this getter again.
        if (wifiName == null) {
            updateNetworkStatus();
        }
        if (wifiName == null) {
            wifiName = "";
        }
        return wifiName;
    }

    public static synchronized void updateNetworkStatus() {
        Context ctx = AdCoreUtils.CONTEXT;
        if (ctx == null) {
            return;
        }
        try {
            WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr != null) {
                WifiInfo info = wifiMgr.getConnectionInfo();
                if (info != null) {
                    // A null SSID would throw on startsWith; the throw is swallowed and leaves
                    // routerMacAddress unchanged.
                    wifiName = info.getSSID();
                    // Removes surrounding quotes, e.g. "\"Home\"" becomes Home; an unquoted SSID
                    // is kept as is.
                    if (wifiName.startsWith("\"") && wifiName.endsWith("\"")) {
                        wifiName = wifiName.substring(1, wifiName.length() - 1);
                    }

                    // The BSSID is read only when enabled in AdCoreConfig, so routerMacAddress can
                    // stay null after this refresh.
                    if (AdCoreConfig.getInstance().enableGetBssid()) {
                        routerMacAddress = info.getBSSID();
                    }
                    if (!TextUtils.isEmpty(routerMacAddress)) {
                        routerMacAddress = routerMacAddress.toUpperCase();
                    }
                }
            }
        } catch (Throwable ex) {
        }
    }

    public static synchronized String getRouterMacAddress() {
        // Setting an empty string when disabled keeps the next check from triggering a refresh.
        if (!AdCoreConfig.getInstance().enableGetBssid()) {
            routerMacAddress = "";
        }
        if (routerMacAddress == null) {
            updateNetworkStatus();
        }
        if (routerMacAddress == null) {
            // Pinned to an empty string when the refresh found nothing, so later calls do not
            // query the system again.
            routerMacAddress = "";
        }
        return routerMacAddress;
    }

    public static String getHwModel() {
        if (hwmodel == null) {
            try {
                // Cached once; on failure an empty string is cached instead, so the read is not
                // retried.
                hwmodel = Build.DEVICE;
            } catch (Throwable tr) {
                hwmodel = "";
                SLog.e(tr.getMessage());
            }
        }
        return hwmodel;
    }

    public static String getHwMachine() {
        if (hwmachine == null) {
            try {
                hwmachine = SystemUtil.getModel();
            } catch (Throwable tr) {
                hwmachine = "";
                SLog.e(tr.getMessage());
            }
        }
        return hwmachine;
    }

    public static String getSystemTimestamp() {
        long current = System.currentTimeMillis();
        // Whole seconds since the epoch, e.g. 1700000123456 ms gives "1700000123".
        return String.valueOf(current / 1000);
    }

    public static String getOsVersion() {
        if (osversion == null) {
            // Prefixes the release string, e.g. release 13 yields "Android 13".
            osversion = "Android " + Build.VERSION.RELEASE;
        }
        return osversion;
    }

    public static String getBrand() {
        if (brand == null) {
            try {
                brand = Build.BRAND;
            } catch (Throwable tr) {
                brand = "";
                SLog.e(tr.getMessage());
            }
        }
        return brand;
    }

    public static int getIsHarmonyOS() {
        if (isHarmonyOS == INT_VALUE_NOT_SET) {
            try {
                // Looks up a vendor class by reflection; on devices without it the lookup throws
                // and the result falls to IS_NOT_HARMONY_OS.
                Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
                Method method = buildEx.getMethod("getOsBrand");
                // The class object is passed as receiver because getOsBrand is invoked as a static
                // method.
                Object osBrand = method.invoke(buildEx);
                isHarmonyOS = "harmony".equals(osBrand) ? IS_HARMONY_OS : IS_NOT_HARMONY_OS;
            } catch (Throwable e) {
                SLog.w(TAG, "getIsHarmonyOS failed", e);
                // The failure result is cached too, so the reflective probe runs at most once per
                // process.
                isHarmonyOS = IS_NOT_HARMONY_OS;
            }
        }
        return isHarmonyOS;
    }

    public static String getHarmonyOsVersion() {
        if (harmonyOSVersion == null) {
            // An empty result from a failed read is non-null and is cached, so the property is
            // read only once.
            harmonyOSVersion = getHarmonyInfoFromSystemProperties(SYSTEM_PROPERTY_NAME_HARMONYOS_VERSION);
        }
        return harmonyOSVersion;
    }

    public static String getHarmonyInfoFromSystemProperties(String propertyName) {
        if (TextUtils.isEmpty(propertyName)) {
            SLog.w(TAG, "getHarmonyInfoFromSystemProperties propertyName is empty");
            return "";
        }

        String value = "";
        try {
            // Reaches the hidden SystemProperties.get(String) by reflection; any failure leaves
            // the empty default.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            value = (String) method.invoke(clazz, propertyName);
            SLog.i("getHarmonyInfoFromSystemProperties value: " + value);
        } catch (Throwable t) {
            SLog.w(TAG, "getHarmonyInfoFromSystemProperties error: ", t);
        }
        return value;
    }

    public static int getHarmonyPureMode() {
        // Not cached: each call re-reads the secure setting, which returns -1 when the setting is
        // absent.
        Context ctx = AdCoreUtils.CONTEXT;
        if (ctx != null) {
            try {
                harmonyPureMode = Settings.Secure.getInt(ctx.getContentResolver(), "pure_mode_state", -1);
            } catch (Throwable e) {
                // On failure the previous value is kept, initially INT_VALUE_NOT_SET.
                SLog.w(TAG, "getHarmonyPureMode failed", e);
            }
        }
        return harmonyPureMode;
    }

    public static String getNetStatus(Context context) {
        // Returned as is for a null context, a missing ConnectivityManager, a disconnected mobile
        // link or any thrown error.
        String status = "unavailable";
        if (context == null) {
            return status;
        }
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return status;
            }
            // Wi-Fi is checked first, so a device on Wi-Fi reports "wifi" even when a 5G mobile
            // link exists.
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = "wifi";
                return status;
            }
            // The vendor probe runs before the subtype switch because it can detect 5G that the
            // reported subtype does not show.
            if (isHuawei5G(context)) {
                status = "5g";
                return status;
            }
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Treated as unavailable only when the mobile link is neither connected nor
            // connecting, so a connecting link is still classified.
            if (info == null || (!info.isConnected() && !info.isConnectedOrConnecting())) {
                return status;
            }
            int networkType = info.getSubtype();
            // Maps the subtype to a generation, e.g. LTE gives "4g", 20 gives "5g", UNKNOWN gives
            // "wwan", and any unlisted subtype falls to "3g".
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    status = "2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    status = "3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    status = "4g";
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    status = "wwan";
                    break;
                case NETWORK_TYPE_5G:
                    status = "5g";
                    break;
                default:
                    status = "3g";
            }
        } catch (Throwable tr) {
        }
        return status;
    }

    /**
     * 通过反射调用华为 ServiceState.getHwNetworkType() 判断当前是否为 5G 网络
     */
    public static boolean isHuawei5G(Context context) {
        // Below Android Q the probe is skipped and reports false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        // Runs only when enabled in AdCoreConfig and AdCheckUtils.isHuawei returns true; otherwise
        // false.
        if (AdCoreConfig.getInstance().isEnableHuawei5GCheck() && AdCheckUtils.isHuawei()) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getServiceState and getHwNetworkType are reached by reflection; a missing method
                // or a permission error lands in the catch and yields false.
                Method method = TelephonyManager.class.getMethod("getServiceState");
                method.setAccessible(true);
                ServiceState serviceState = (ServiceState) method.invoke(tm);
                if (null != serviceState) {
                    Method m = ServiceState.class.getMethod("getHwNetworkType");
                    m.setAccessible(true);
                    // Unboxing fails if the call returns null, which is also caught and yields
                    // false.
                    int networkType = (int) m.invoke(serviceState);
                    SLog.d(TAG, "isHuawei5G - networkType: " + networkType);
                    if (networkType == NETWORK_TYPE_5G) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                SLog.w(TAG, "isHuawei5G call failed", e);
            }
        }
        return false;
    }

    public static String getAppName() {
        // A non-empty name from AdCoreStore overrides the derived one.
        String appName = AdCoreStore.getInstance().getAppName();
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }
        // Otherwise label and version are joined with a space, e.g. "Player" and "1.2" give
        // "Player 1.2"; a failed version read leaves a trailing space.
        return getAppNameLabel() + " " + getAppVersionName();
    }

    public static String getAppNameLabel() {
        try {
            Context context = AdCoreUtils.CONTEXT;
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Throwable tr) {
            // Fixed fallback label used whenever the label lookup throws, including when CONTEXT
            // is null.
            return "示例播放器";
        }
    }

    public static String getAppVersionName() {
        try {
            Context context = AdCoreUtils.CONTEXT;
            String packName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packName, 0);
            return info.versionName;
        } catch (Throwable tr) {
            return "";
        }
    }

    private static synchronized String getImeiInner() {
        // A valid cached IMEI returns without counting an attempt.
        if (AdCoreConfig.getInstance().isValidImei(imei)) {
            return imei;
        }
        // Each attempt is counted before the lookup, so after getImeiCount() failures no further
        // system reads happen.
        if (loadImeiCount < AdCoreConfig.getInstance().getImeiCount()) {
            loadImeiCount++;
            try {
                // The TelephonyManager only guards the call; the IMEI itself comes from
                // SystemUtil.getIMEI, and only a value passing isValidImei is kept.
                TelephonyManager tm = (TelephonyManager) AdCoreUtils.CONTEXT.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    String result = SystemUtil.getIMEI();
                    if (AdCoreConfig.getInstance().isValidImei(result)) {
                        imei = result;
                    }
                }
            } catch (Throwable ex) {
            }
            SLog.d(TAG, "getImei=" + imei);
        }
        if (imei == null) {
            // An empty string is not a valid IMEI, so later calls still retry while attempts
            // remain.
            imei = "";
        }
        return imei;
    }

    public static synchronized String getImei() {
        if (needImei) {
            return getImeiInner();
        } else {
            return "";
        }
    }

    public static synchronized String getImeiMd5() {
        // Cached on the first call, so if the IMEI was empty then, the hash stays empty even after
        // a later successful read.
        if (imeiMd5 == null) {
            final String inner = getImeiInner();
            if (!TextUtils.isEmpty(inner)) {
                imeiMd5 = AdCoreUtils.toMd5(inner);
            } else {
                imeiMd5 = "";
            }
        }
        return imeiMd5;
    }

    public static synchronized String getSimOperator() {
        if (simOperator == null) {
            try {
                Context ctx = AdCoreUtils.CONTEXT;
                // With airplane mode on, or the SIM not ready, nothing is read and an empty string
                // is cached for the rest of the process.
                boolean isAirPlaneModeOn = Settings.System.getInt(ctx.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                if (!isAirPlaneModeOn) {
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        // The operator code read from the SIM, as returned by the platform.
                        simOperator = tm.getSimOperator();
                    }
                }
            } catch (Throwable ex) {
            }
            if (simOperator == null) {
                simOperator = "";
            }
        }
        return simOperator;
    }

    public static String getResolution() {
        if (resolution == null) {
            // Built once from the screen fields as they stand at the first call, e.g. 1080 and
            // 1920 give "1080x1920".
            resolution = AdCoreUtils.sWidth + "x" + AdCoreUtils.sHeight;
        }
        return resolution;
    }

    public static String getScreenSize() {
        if (screenSize == null) {
            // While sDpi is 0 nothing is cached and null is returned, so a later call retries.
            if (AdCoreUtils.sDpi != 0) {
                float x = AdCoreUtils.sWidth / AdCoreUtils.sxDpi;
                float y = AdCoreUtils.sHeight / AdCoreUtils.syDpi;
                // Diagonal in inches from the pixel sizes divided by the per-axis dpi, e.g. 960 by
                // 1920 at 480 dpi gives 2 and 4, sqrt(20) is about 4.47, formatted as "4.5".
                double screenInches = Math.sqrt(x * x + y * y);
                screenSize = df.format(screenInches);
            }
        }
        return screenSize;
    }

    public static String getSdkVersion() {
        return AdCoreSetting.SDK_VERSION;
    }

    public static String getAndroidId() {
        // An empty string counts as settled, so after one failed lookup the system is not queried
        // again.
        if (AdCoreConfig.getInstance().isValidAndroidId(androidId) || "".equals(androidId)) {
            return androidId;
        }
        androidId = null;
        try {
            // A valid ID saved in preferences is used before asking the system.
            String result = AdCoreUtils.getPreference("androidId", null);
            if (AdCoreConfig.getInstance().isValidAndroidId(result)) {
                androidId = result;
                return result;
            }
            result = Settings.Secure.getString(AdCoreUtils.CONTEXT.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (result != null) {
                // Lower-cased with Locale.US before validation and persisting, so stored and fresh
                // values share one form.
                result = result.toLowerCase(Locale.US);
            }
            if (AdCoreConfig.getInstance().isValidAndroidId(result)) {
                androidId = result;
                AdCoreUtils.putPreference("androidId", androidId);
            }
        } catch (Throwable e) {
        }
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    public static String getBucketId() {
        String bucketId = "";
        try {
            AppAdCoreConfig service = AppAdCoreConfig.getInstance();
            // A missing service handler throws here, and the catch leaves the empty default.
            Object result = service.getAdServiceHandler().getExtendInfo("bucketId");
            if (result != null) {
                bucketId = String.valueOf(result);
            }
        } catch (Throwable e) {

        }
        return bucketId;
    }

    public static String getPf() {
        return platform;
    }

    public static void setPf(String pf) {
        platform = pf;
    }

    public static HashMap<String, String> getUserMap() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("openudid", getOpenUdid());
        map.put("macaddress", getMac());
        map.put("wifiName", getWifiName());
        map.put("routerMacAddress", getRouterMacAddress());
        map.put("hwmodel", getHwModel());
        map.put("hwmachine", getHwMachine());
        map.put("timestamp", getSystemTimestamp());
        map.put("osversion", getOsVersion());
        map.put("netstatus", getNetStatus(AdCoreUtils.CONTEXT));
        map.put("appname", getAppName());
        map.put("imei", getImei());
        map.put("imei_md5", getImeiMd5());
        map.put("mobileNetworkCode", getSimOperator());
        map.put("brands", getBrand());
        map.put("resolution", getResolution());
        map.put("screenSize", getScreenSize());
        map.put("sdkversion", getSdkVersion());
        map.put("androidid", getAndroidId());

        map.put("mid", AdCoreStore.getInstance().getMid());
        map.put("omgid", AdCoreStore.getInstance().getOmgid());
        map.put("omgbizid", AdCoreStore.getInstance().getOmgBizId());
        map.put("qimei", AdCoreStore.getInstance().getQIMEI());
        map.put("bucketId", getBucketId());

        // The optional keys below are added only when non-empty, so a receiver cannot rely on them
        // being present.
        String clientIpv4 = AdCoreStore.getInstance().getIpv4();
        if (!TextUtils.isEmpty(clientIpv4)) {
            map.put("client_ip_v4", clientIpv4);
        }

        if (!TextUtils.isEmpty(AdCoreStore.getInstance().getUin())) {
            map.put("qq", AdCoreStore.getInstance().getUin());
        }
        if (!TextUtils.isEmpty(AdCoreStore.getInstance().getQqOpenid())) {
            map.put("qqopenid", AdCoreStore.getInstance().getQqOpenid());
        }

        // openid prefers getOpenId and falls back to getWxUin; if both are empty the key is
        // omitted.
        if (!TextUtils.isEmpty(AdCoreStore.getInstance().getOpenId())) {
            map.put("openid", AdCoreStore.getInstance().getOpenId());
        } else if (!TextUtils.isEmpty(AdCoreStore.getInstance().getWxUin())) {
            map.put("openid", AdCoreStore.getInstance().getWxUin());
        }

        if (!TextUtils.isEmpty(AdCoreStore.getInstance().getQqAppid())) {
            map.put("qqappid", AdCoreStore.getInstance().getQqAppid());
        }

        if (!TextUtils.isEmpty(AdCoreStore.getInstance().getAmsQQOpenid())) {
            map.put("ams_qqopenid", AdCoreStore.getInstance().getAmsQQOpenid());
        }

        if (!TextUtils.isEmpty(AdCoreStore.getInstance().getTaid())) {
            map.put("taid_ticket", AdCoreStore.getInstance().getTaid());
        }
        if (!TextUtils.isEmpty(AdCoreStore.getInstance().getOaid())) {
            map.put("encrpted_oaid", AdCoreStore.getInstance().getOaid());
        }

        if (!TextUtils.isEmpty(AdCoreStore.getInstance().getConsumerId())) {
            map.put("oauth_consumer_key", AdCoreStore.getInstance().getConsumerId());
        }

        if (!TextUtils.isEmpty(AdCoreStore.getInstance().getAppId())) {
            map.put("appid", AdCoreStore.getInstance().getAppId());
        }

        if (!TextUtils.isEmpty(AppAdCoreConfig.getInstance().getAppChannel())) {
            map.put("app_channel", AppAdCoreConfig.getInstance().getAppChannel());
        }

        map.put("chid", String.valueOf(AdCoreSetting.getChid()));
        map.put("appversion", getAppVersionCode());
        map.put("pf", getPf());
        map.put("guid", AdCoreStore.getInstance().getGuid());

        // Location keys are added only when a location object is available; numeric fields are
        // turned into strings first.
        final AppAdCoreConfig.LbsThing lbsThing = AppAdCoreConfig.getInstance().getLbsThing();
        if (lbsThing != null) {
            map.put("latitude", AdCoreUtils.nonNullString(String.valueOf(lbsThing.latitude)));
            map.put("longitude", AdCoreUtils.nonNullString(String.valueOf(lbsThing.longitude)));
            map.put("accuracy", AdCoreUtils.nonNullString(String.valueOf(lbsThing.accuracy)));
            map.put("city", AdCoreUtils.nonNullString(lbsThing.city));
            map.put("street", AdCoreUtils.nonNullString(lbsThing.street));
            map.put("cityId", AdCoreUtils.nonNullString(lbsThing.cityId));
            map.put("addressCode", AdCoreUtils.nonNullString(lbsThing.adCode));
            map.put("provinceId", AdCoreUtils.nonNullString(lbsThing.provinceId));
            map.put("lbs_time", AdCoreUtils.nonNullString(String.valueOf(lbsThing.lbsTime)));
        }

        // Each call re-reads the pure-mode setting, while the OS flag and version come from their
        // caches.
        map.put("is_harmony_os", String.valueOf(AdCoreSystemUtil.getIsHarmonyOS()));
        map.put("harmony_os_version", AdCoreSystemUtil.getHarmonyOsVersion());
        map.put("harmony_pure_mode", String.valueOf(AdCoreSystemUtil.getHarmonyPureMode()));

        return map;
    }

    public static boolean isWifiConnected() {
        Context ctx = AdCoreUtils.CONTEXT;
        if (ctx == null) {
            return false;
        }
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiInfo != null) {
                    // Only a fully CONNECTED Wi-Fi state counts; connecting or suspended states
                    // give false.
                    result = wifiInfo.getState() == NetworkInfo.State.CONNECTED;
                }
            }
        } catch (Throwable tr) {
        }
        return result;
    }

    public static boolean is3G() {
        Context ctx = AdCoreUtils.CONTEXT;
        boolean result = false;
        if (ctx != null) {
            ConnectivityManager cm = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return result;
            }
            try {
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                // Returns true for any active mobile network, whatever its generation; a Wi-Fi or
                // absent active network gives false.
                result = activeNetworkInfo != null
                        && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            } catch (Throwable ex) {
            }
        }
        return result;
    }

    public static boolean isNetworkAvailable() {
        Context ctx = AdCoreUtils.CONTEXT;
        if (ctx != null) {
            try {
                final ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return false;
                }
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                // Only the active network is checked, and it must be CONNECTED; connecting gives
                // false.
                if (netInfo != null
                        && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            } catch (Throwable ex) {
            }
        }
        return false;
    }

    public static String getMraidNetworkStatus(final Context context) {
        String netStatus = getNetStatus(context);
        // Same labels as getNetStatus, with "unavailable" renamed to "offline".
        if (netStatus.equals("unavailable")) {
            netStatus = "offline";
        }
        return netStatus;
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface
                    .getNetworkInterfaces(); enNetI != null
                    && enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    // Returns the first address of the first interface that has any, without
                    // filtering by address type; null when there are none or an error occurs.
                    return enumIpAddr.nextElement().getHostAddress();
                }
            }
        } catch (Throwable ex) {
            SLog.e("WifiPreference IpAddress",
                    ex.toString());
        }
        return null;
    }

    public static HashMap<String, String> getDeviceMap() {
        // Only the three device identifiers, each through the same gates and caches as in
        // getUserMap.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("imei", getImei());
        map.put("macaddress", getMac());
        map.put("androidid", getAndroidId());
        return map;
    }

    public static String getApkName() {
        // Package and version joined by an underscore, e.g. "com.example.app_1.2".
        return getPackageName() + "_" + getAppVersionName();
    }

    public static String getPackageName() {
        if (packageName == null) {
            try {
                Context ctx = AdCoreUtils.CONTEXT;
                // With no context an empty string is cached and the package name is never read
                // later.
                if (ctx != null) {
                    packageName = ctx.getPackageName();
                }
            } catch (Throwable ex) {
            }
        }
        if (packageName == null) {
            packageName = "";
        }
        return packageName;
    }

    public static String getAppVersionCode() {
        // A fixed constant, independent of the installed package's version.
        return "210810";
    }

}
