/*
 * Keeps debug switches and the chosen server environment in a private preferences file named
 * "ad_debug", reached through one lazily built singleton. Setters write a boolean or int under a
 * key and commit through AdCommonUtil; getters read it back with a caller default. The server type
 * is stored under SERVER, and isTestServer reports the test server only when the app also reports
 * debug mode, so a stored test value has no effect outside debug.
 */
package com.tencent.qqsports.tads.common.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;

/**
 * 类AdDebug的实现描述：ad测试代码
 */
public class AdDebug {
    /**
     * Filled on the first getSp call; AdAppInfoManager must already hold the Application by then,
     * or getSp throws a NullPointerException.
     */
    private SharedPreferences sharedPreferences;
    public static final String JSAPI_NO_CHECK_HOST = "jsapi_no_check_host";
    public static final String AD_SPLASH_TYPE = "ad_splash_type";
    public static final String AD_FORCE_REQUEST_BANNER = "ad_force_request_banner";
    public static final String LOGV_2_LOGI = "logv_2_logi";
    public static final String LOGD_2_LOGI = "logd_2_logi";
    public static final String WIFI_DOWNLOAD_CONFIRM = "wifi_download_confirm";
    public static final String STREAM_VIDEO_MODE = "stream_video_mode";
    public static final String THIRD_WIFI_AS_G = "wifi_as_3g";
    public static final String THIRD_G_AS_WIFI = "3g_as_wifi";
    public static final String USE_TEST_ORDER = "use_test_order";
    public static final String OMG_BIZ_ID = "omgbizid";
    public static final String TRADE_CODE_FORBIDDEN = "trade_code_forbidden";
    public static final String DISABLE_NEW_USER = "ad_disable_new_user";
    public static final String USE_TEST_CANVAS_ORDER = "use_test_canvas_order";
    public static final String RELATE_NO_AD_TIPS = "relate_no_ad_tips";

    public static final int SERVER_TYPE_NORMAL = 0;
    public static final int SERVER_TYPE_TEST = 1;

    public static final String SERVER = "SERVER";

    /**
     * Indexed by server type: index 0 matches SERVER_TYPE_NORMAL and index 1 matches
     * SERVER_TYPE_TEST.
     */
    public static final String[] ENV_NAMES = {"正式环境", "测试环境"};

    /**
     * Holder idiom: the class loader creates the single instance on the first getInstance call,
     * without explicit locking.
     */
    private static class SingletonHolder {
        private static final AdDebug instance = new AdDebug();
    }

    private AdDebug() {
    }

    /**
     * Opens the preferences file in private mode once and caches it, so later reads and writes
     * reuse the same object.
     */
    private SharedPreferences getSp() {
        if (this.sharedPreferences == null) {
            Application app = AdAppInfoManager.getInstance().getApplication();
            this.sharedPreferences = app.getSharedPreferences("ad_debug", Context.MODE_PRIVATE);
        }
        return this.sharedPreferences;
    }

    public static AdDebug getInstance() {
        return AdDebug.SingletonHolder.instance;
    }

    public void setValue(String key, boolean value) {
        // A null or empty key is ignored and nothing is written.
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getSp().edit().putBoolean(key, value);
            AdCommonUtil.commitSpEditor(editor);
        }
    }

    public void setValue(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getSp().edit().putInt(key, value);
            AdCommonUtil.commitSpEditor(editor);
        }
    }

    public boolean getValue(String key, boolean defVal) {
        if (TextUtils.isEmpty(key)) {
            return defVal;
        }
        // For the two log-level keys in debug mode, the caller's default is replaced by whether
        // the upper-cased device brand contains one of two fixed brand names. A stored value still
        // wins: with nothing stored, a matching brand returns true even if the caller passed
        // false.
        if (AdAppInfoManager.getInstance().isDebug() && (key.equals(LOGV_2_LOGI) || key.equals(LOGD_2_LOGI))) {
            String brands = AdCommonUtil.getBrands();
            if (brands != null) {
                brands = brands.toUpperCase();
                defVal = brands.contains("HUAWEI") || brands.contains("HONOR");
            }
        }
        return getSp().getBoolean(key, defVal);
    }

    public int getValue(String key, int defVal) {
        if (TextUtils.isEmpty(key)) {
            return defVal;
        }
        return getSp().getInt(key, defVal);
    }

    /**
     * Returns SERVER_TYPE_NORMAL (0) when nothing has been stored.
     */
    public int getCurrentServerType() {
        return getSp().getInt(SERVER, SERVER_TYPE_NORMAL);
    }

    /**
     * No range check: any int is stored, but isTestServer treats only 1 as the test server.
     */
    public void setServerType(int env) {
        SharedPreferences.Editor editor = getSp().edit().putInt(SERVER, env);
        AdCommonUtil.commitSpEditor(editor);
    }

    public boolean isTestServer() {
        return AdAppInfoManager.getInstance().isDebug() && getCurrentServerType() == SERVER_TYPE_TEST;
    }
}
