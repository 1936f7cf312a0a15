/*
 * Works out once per process whether this launch is a fresh install, an upgrade or a normal start.
 * It compares the previously stored version name with the current main version code. The stored
 * name comes from preferences; if that is empty, it is read from a legacy version file, copied
 * into preferences, and the file is deleted off the main thread. The result is cached in
 * START_FROM_WHAT until resetStartFromWhat clears it, and the public entry points share the class
 * lock.
 */
package com.tencent.qqsports.common.util;

import android.text.TextUtils;

import com.tencent.qqsports.common.manager.FileManager;
import com.tencent.qqsports.common.sp.SystemLocalPreference;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.logger.Loger;

/**
 * 启动是否首次安装或升级使用
 */
public class ApkUtil {
    private static final String TAG = "ApkUtil";
    private static final String FILENAME = "version.data";
    private static final String VERSION_PATH = "version";

    /**
     * Cached answer of startFromWhat, where START_FROM_NONE (-1) means not computed yet; it is
     * read and written only inside the synchronized methods.
     */
    private static int START_FROM_WHAT = -1;
    private static final int START_FROM_NONE = -1;
    public static final int START_FROM_NORMAL = 0;
    public static final int START_FROM_NEW_INSTALL = 1;
    public static final int START_FROM_UPDATE = 2;

    /**
     * getMainVersionInt uses the first three dotted parts, giving each part three decimal digits
     * (factor 1000).
     */
    private static final int APP_MAIN_VERSION_CODE_LENGTH = 3;
    private static final int APP_MAIN_VERSION_BIT_UNIT = 1000;

    private static String getVersionFileFullPath() {
        return FilePathUtil.getFullFilePathName(VERSION_PATH, FILENAME);
    }

    private static boolean isVersionFileExist() {
        String versionFilePath = getVersionFileFullPath();
        return FileHandler.isDirFileExist(versionFilePath);
    }

    private static boolean removeVersionFile() {
        String versionFilePath = getVersionFileFullPath();
        return FileHandler.removeFileAtPath(versionFilePath);
    }

    private static String getVersion() {
    	String appVersion = SystemLocalPreference.getAppVersionName();
        Loger.d(TAG, "-->getVersion()-<1>-appVersion:" + appVersion);
    	
    	// The legacy file is consulted only when preferences hold no version, so the migration
    	// happens at most once per install that still has the file.
    	if (TextUtils.isEmpty(appVersion) && isVersionFileExist()) {
    		appVersion = getAppVersionByFile();

            // The file is deleted even if reading it produced null, so a bad file is not retried
            // on the next launch.
            AsyncOperationUtil.asyncOperation(() -> {
                removeVersionFile();
            });//保证不阻塞主线程

    		// A null value from a failed file read is stored as well, which leaves the start
    		// classified as a new install.
    		saveVer(appVersion);
    	}
        
        Loger.d(TAG, "-->getVersion()-<2>-appVersion:" + appVersion);
    	return appVersion;
    }

    public static void saveVer(final String ver) {
    	SystemLocalPreference.putAppVersionName(ver);
        Loger.d(TAG, "->saveVer()-appVersion:" + ver);
    }
    
    //  兼容老版本存的版本文件
    private static String getAppVersionByFile() {
        Loger.d(TAG, "IN getApkVersionByFile");

        String appVersion = null;
        try {
            String filePath = getVersionFileFullPath();
            Loger.d(TAG, "version path: " + filePath);
            Object cachedVersion = FileManager.syncReadFile(filePath);
            // Only String content is accepted; any other object type or a read exception leaves
            // the version null.
            if (cachedVersion instanceof String) {
                appVersion = (String) cachedVersion;
            }
        } catch (Exception e) {
            Loger.e(TAG, "exception: " + e);
        }

        Loger.d(TAG, "OUT getApkVersionByFile: " + appVersion);
        return appVersion;
    }

    public static synchronized int startFromWhat() {
        if (START_FROM_WHAT == START_FROM_NONE) {
            // Normal is the default and is only overwritten by the two checks below.
            START_FROM_WHAT = START_FROM_NORMAL;

            String oVerName = getVersion();
            if (TextUtils.isEmpty(oVerName)) {
                START_FROM_WHAT = START_FROM_NEW_INSTALL;
            } else {
                int oMainVersionInt = getMainVersionInt(oVerName);
                int curVersionInt = SystemUtil.getMainVersionCode();
                Loger.i(TAG, "-->startFromWhat()-oVerName:" + oVerName + ",oMainVersionInt:" + oMainVersionInt + ",curVersionInt:" + curVersionInt);
                // Only a strictly greater current code counts as an update. For example, stored
                // "8.1.23" gives 8001023, so a current 8002000 means update, while an equal or
                // lower code (downgrade) stays normal.
                START_FROM_WHAT = curVersionInt > oMainVersionInt ? START_FROM_UPDATE : START_FROM_WHAT;
            }
        }
        return START_FROM_WHAT;
    }

    /**
     * Forces the next startFromWhat call to read the stored version and compare again.
     */
    public synchronized static void resetStartFromWhat() {
        START_FROM_WHAT = START_FROM_NONE;
    }

    /**
     * Calling this triggers the one-time computation if it has not run yet.
     */
    public static boolean isNewInstall() {
        int what = startFromWhat();
        boolean isNew = (what == START_FROM_NEW_INSTALL);
        Loger.d(TAG, "isNew = " + isNew + ", what = " + what);
        return isNew;
    }

    public static int getMainVersionInt(final String version) { // 8.1.23->008001023
        int length = APP_MAIN_VERSION_CODE_LENGTH;
        int versionInt = 0;
        if (!TextUtils.isEmpty(version)) {
            String[] split = version.split("\\.");
            int exp;
            for (int i = 0; i < length; i++) {
                // exp is 1000^2, 1000^1 and 1000^0 for parts 0 to 2. For example, "8.1.23" gives
                // 8*1000000 + 1*1000 + 23 = 8001023; missing parts count as "0", parts beyond the
                // third are ignored, and a part of 1000 or more spills into the next slot.
                exp = (int)Math.pow(APP_MAIN_VERSION_BIT_UNIT, length - i - 1);
                versionInt += (CommonUtil.optInt(CollectionUtils.get(split, i, "0"), 0) * exp);
            }
        }
        return versionInt;
    }
}
