/*
 * Keeps the ad reporting templates for clicks and exposures, plus a splash-mode flag, in a private
 * SharedPreferences file. A single lazily created instance needs init with the Application before
 * preferences can be opened. Until then getSp returns null, writes are dropped and getters fall
 * back to the built-in defaults. The two template getters cache their value in memory on first
 * read. saveReportMarco replaces a cached template, and persists it, only when the server sends a
 * non-empty value that differs from the current one.
 */
package com.tencent.qqsports.ams;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.core.SplashConfigure;

import org.json.JSONObject;

/**
 * ssp配置参数等相关数据可以以sp的形式存在手机里
 */
public class SportSspData {
    private static final String TAG = "NewsSspData";
    /**
     * Name of the preferences file that getSp opens in private mode.
     */
    private static final String SP_NAME = "SSP_DATA";

    /**
     * Stays null until init runs, and while it is null no preferences can be opened.
     */
    private Application mApplication;
    /**
     * Opened lazily by getSp and reused after that; it stays null until mApplication is set.
     */
    private SharedPreferences sp;

    /**
     * 点击监测
     */
    private static final String SP_KEY_CLICK = "SP_KEY_CLICK";
    /**
     * Returned by getClickMacro when no stored click template exists or preferences are
     * unavailable.
     */
    private static final String DEFAULT_CLICK_MACRO = "busi=ping&oid=__OID__&cid=__CID__&channel=__CHANNEL__&loc=__LOC__&soid=__SOID__&loid=__LOID__&pvLimit=__PVLIMIT__&pvFcs=__PVFCS__&index=__INDEX__&seq=__SEQ__&server_data=__SERVERDATA__&click_data=__CLICKDATA__&chid=__CHID__&appversion=__APPVERSION__&pf=__PF__&dtype=__DTYPE__&splash_fst=__SPLASHFST__&calltype=__CALLTYPE__&callfrom=__CALLFROM__&data=__DATA__&orderSource=__ORDERSOURCE__";
    /**
     * In-memory cache of the click template; null means it has not been loaded yet.
     */
    private String clickMacro;

    /**
     * 曝光监测
     */
    private static final String SP_KEY_PING = "SP_KEY_PING";
    /**
     * Returned by getPingMacro when no stored exposure template exists or preferences are
     * unavailable.
     */
    private static final String DEFAULT_PING_MACRO = "oid=__OID__&cid=__CID__&loc=__LOC__&soid=__SOID__&loid=__LOID__&pvLimit=__PVLIMIT__&channel=__CHANNEL__&pvFcs=__PVFCS__&pv_type=__PVTYPE__&index=__INDEX__&seq=__SEQ__&server_data=__SERVERDATA__&ping_data=__PINGDATA__&chid=__CHID__&appversion=__APPVERSION__&pf=__PF__&dtype=__DTYPE__&splash_fst=__SPLASHFST__&exp=__EXP__&calltype=__CALLTYPE__&callfrom=__CALLFROM__&data=__DATA__&orderSource=__ORDERSOURCE__";
    /**
     * In-memory cache of the exposure template; null means it has not been loaded yet.
     */
    private String pingMacro;

    /**
     * 是否使用tad开屏测试， 默认是false
     */
    private static final String SP_KEY_USENEWSPLASH = "SP_KEY_USENEWSPLASH";
    /**
     * Used both when preferences are unavailable and as the fallback for a missing key.
     */
    public static final boolean DEFAULT_USE_NEW_SPLASH = false;

    /**
     * Holder idiom: the instance is created when this nested class is first loaded, on the first
     * getInstance call, and JVM class initialization makes concurrent first calls see one
     * instance.
     */
    private static class SportSspDataHolder {
        private static SportSspData instance = new SportSspData();
    }

    public static SportSspData getInstance() {
        return SportSspDataHolder.instance;
    }

    private SportSspData() {
    }

    /**
     * Must run before any preference-backed read or write; it also hands the Application to
     * SplashConfigure.
     */
    public void init(Application application) {
        SLog.d(TAG, "init, application: " + application);
        mApplication = application;
        SplashConfigure.setApplicationContext(mApplication);
    }

    /**
     * 更新点击监测、 曝光监测 宏
     * @param responseObject 带有ping点或者click的宏
     */
    void saveReportMarco(JSONObject responseObject) {
        // A null response leaves both templates unchanged.
        if (responseObject == null) {
            return ;
        }
        // optString gives an empty string for a missing key, which the length checks below reject,
        // so an absent key never clears a template.
        String newPingMarco = responseObject.optString("ping_android");
        String newClickMarco = responseObject.optString("click_android");
        // The comparison goes through getPingMacro, which loads the stored value first, so a
        // server value equal to the stored one (for example "a" and "a") causes no rewrite.
        if ((newPingMarco != null) && newPingMarco.length() > 0 && !newPingMarco.equals(getPingMacro())) {
            pingMacro = newPingMarco;
            SharedPreferences sharedPreferences = getSp();
            // If preferences cannot be opened yet, the new template lives only in memory for this
            // process.
            if (sharedPreferences != null) {
                // apply schedules the disk write asynchronously, so the in-memory field is updated
                // before the file is.
                sharedPreferences.edit().putString(SP_KEY_PING, pingMacro).apply();
            }
        }

        if ((newClickMarco != null) && (newClickMarco.length() > 0) && !newClickMarco.equals(getClickMacro())) {
            clickMacro = newClickMarco;
            SharedPreferences sharedPreferences = getSp();
            if (sharedPreferences != null) {
                sharedPreferences.edit().putString(SP_KEY_CLICK, clickMacro).apply();
            }
        }
    }


    /**
     * 存储使用哪套tad开屏代码的标志, 是新套、还是老套
     * @param useNewSplash true为使用新套, 否则使用老套
     */
    public void putUseNewSplash(boolean useNewSplash) {
        // Nothing is stored if init has not run, because getSp then returns null.
        SLog.d(TAG, "putUseNewSplash, useNewSplash: " + useNewSplash);
        SharedPreferences sharedPreferences = getSp();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(SP_KEY_USENEWSPLASH, useNewSplash).apply();
        }
    }

    /**
     * Reads the stored flag, or false when the key is missing or preferences cannot be opened.
     */
    private boolean getUseNewSplash() {
        SharedPreferences sharedPreferences = getSp();
        boolean useNewSplash = DEFAULT_USE_NEW_SPLASH;
        if (sharedPreferences != null) {
            useNewSplash = sharedPreferences.getBoolean(SP_KEY_USENEWSPLASH, DEFAULT_USE_NEW_SPLASH);
        }
        SLog.d(TAG, "getUseNewSplash, useNewSplash: " + useNewSplash + ", s: " + sharedPreferences);
        return useNewSplash;
    }
    
    /**
     * Opens the preferences file once and caches it; it returns null before init.
     */
    private SharedPreferences getSp() {
        if (sp == null && mApplication != null) {
            sp = mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * On first call it loads the stored template or the default and caches the result. A call made
     * before init caches the default, and later calls keep returning it until saveReportMarco
     * replaces it.
     */
    String getPingMacro() {
        if (pingMacro == null) {
            SharedPreferences sharedPreferences = getSp();
            if (sharedPreferences != null) {
                pingMacro = sharedPreferences.getString(SP_KEY_PING, DEFAULT_PING_MACRO);
            } else {
                pingMacro = DEFAULT_PING_MACRO;
            }
        }
        return pingMacro;
    }

    /**
     * Same lazy load and caching as getPingMacro. A call made before init keeps the default cached
     * even after init.
     */
    String getClickMacro() {
        if (clickMacro == null) {
            SharedPreferences sharedPreferences = getSp();
            if (sharedPreferences != null) {
                clickMacro = sharedPreferences.getString(SP_KEY_CLICK, DEFAULT_CLICK_MACRO);
            } else {
                clickMacro = DEFAULT_CLICK_MACRO;
            }
        }
        return clickMacro;
    }

}
