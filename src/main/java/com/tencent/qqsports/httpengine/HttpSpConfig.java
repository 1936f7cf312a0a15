/*
 * Persists debug and networking switches in one private SharedPreferences file, which is opened on
 * first access and kept in a static field for later calls. Boolean switches and the server
 * environment read and write straight through to that file. The test-column flag and the extra
 * request parameters are also held in static fields, so repeated reads skip the preferences
 * lookup. Writes use apply, so they reach memory at once and disk asynchronously.
 */
package com.tencent.qqsports.httpengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;

public class HttpSpConfig {
    private static final String CONFIG_FILE = "HttpSpConfigPref";
    private static final String STETHO_STATE = "stetho_state";
    private static final String CHUCK_STATE = "chuck_state";
    private static final String TEST_COLUMN = "test_column";
    private static final String URL_REDIRECT_ENABLED = "cgi_host_redirect";
    private static final String SERVER_ENV = "server_env_state";
    private static final String CAPMOCK_STATE = "capmock_state";
    private static final String PLAYER_SDK_DEBUG_STATE = "player_sdk_debug_state";
    private static final String DEBUG_URL_EXTRA_PARAMS = "req_common_extra_params";

    private static SharedPreferences sharedPreferences;
    /**
     * Cached copy of the stored flag; -1 means it has not been read yet, and isEnableTestColumn
     * loads it on first use.
     */
    private static int enableTestColumn = -1; // -1--未初始化， 0--false, 1--true
    /**
     * Cached copy of the stored extra params; null means not yet read, while an empty string means
     * read with nothing set.
     */
    private static String mCommonReqExtraParams;

    public static void setUrlRedirectEnabled(boolean flag) {
        saveBoolPref(URL_REDIRECT_ENABLED, flag);
    }

    public static boolean isUrlRedirectEnabled() {
        return getBoolPref(URL_REDIRECT_ENABLED, false);
    }

    public static void setStethoEnableState(boolean enabled) {
        saveBoolPref(STETHO_STATE, enabled);
    }

    public static boolean isStethoEnabled() {
        return getBoolPref(STETHO_STATE, false);
    }

    public static void setChuckEnableState(boolean enabled) {
        saveBoolPref(CHUCK_STATE, enabled);
    }

    public static boolean isChuckEnabled() {
        return getBoolPref(CHUCK_STATE, false);
    }

    public static void setCapmockState(boolean enabled) {
        saveBoolPref(CAPMOCK_STATE, enabled);
    }

    public static boolean isEnableCapmock() {
        return getBoolPref(CAPMOCK_STATE, false);
    }

    public static void setPlayerSdkDebugUrl(boolean enabled) {
        saveBoolPref(PLAYER_SDK_DEBUG_STATE, enabled);
    }

    public static boolean isEnablePlayerSdkDebugUrl() {
        return getBoolPref(PLAYER_SDK_DEBUG_STATE, false);
    }

    public static void enableTestColumn() {
        // The write is skipped only when the cache already holds 1; an unread -1 never equals 1,
        // so the first call always writes.
        if (enableTestColumn != 1) {
            enableTestColumn = 1;
            setIntPref(TEST_COLUMN, 1);
        }
    }

    public static void disableTestColumn() {
        if (enableTestColumn != 0) {
            enableTestColumn = 0;
            setIntPref(TEST_COLUMN, 0);
        }
    }

    public static void toggleTestColumn() {
        // The test goes through isEnableTestColumn so the cache is loaded from preferences before
        // deciding which way to flip.
        if (isEnableTestColumn()) {
            disableTestColumn();
        } else {
            enableTestColumn();
        }
    }

    public static boolean isEnableTestColumn() {
        if (enableTestColumn == -1) {
            // A missing key defaults to 0, so a fresh install reports the test column as disabled.
            enableTestColumn = getIntPref(TEST_COLUMN, 0);
        }
        return enableTestColumn == 1;
    }

    public static String getCommonExtraReqParams() {
        // Outside debug mode this returns null whatever is stored.
        if (!HttpEngineConfig.isDebug()) {
            return null;
        }
        if (mCommonReqExtraParams == null) {
            mCommonReqExtraParams = getSharedPref().getString(DEBUG_URL_EXTRA_PARAMS, "");
        }
        return mCommonReqExtraParams;
    }

    public static void setCommonExtraReqParams(String valParams) {
        // Null and empty input both become "", so clearing stores an empty string rather than
        // removing the key.
        if (TextUtils.isEmpty(valParams)) {
            valParams = "";
        }
        // The write is skipped when the value equals the cached copy; setting "abc" twice in a row
        // writes once.
        if (!TextUtils.equals(valParams, mCommonReqExtraParams)) {
            mCommonReqExtraParams = valParams;
            getSharedPref().edit().putString(DEBUG_URL_EXTRA_PARAMS, mCommonReqExtraParams).apply();
        }
    }

    private static void saveBoolPref(String key, boolean val) {
        getSharedPref().edit().putBoolean(key, val).apply();
    }

    private static boolean getBoolPref(String key, boolean defVal) {
        return getSharedPref().getBoolean(key, defVal);
    }

    private static int getIntPref(String key, int defVal) {
        return getSharedPref().getInt(key, defVal);
    }

    private static void setIntPref(String key, int val) {
        getSharedPref().edit().putInt(key, val).apply();
    }

    private static SharedPreferences getSharedPref() {
        if (sharedPreferences == null) {
            // Uses the application context from CApplication, so no caller needs to pass a
            // Context.
            sharedPreferences = CApplication.getAppContext().getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public static int getEnvState() {
        // The environment is stored as an int that defaults to 0 when never set.
        return getIntPref(SERVER_ENV, 0);
    }

    public static void setEnvState(int state) {
        setIntPref(SERVER_ENV, state);
    }
}
