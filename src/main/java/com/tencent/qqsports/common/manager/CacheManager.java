package com.tencent.qqsports.common.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.FileHandler;
import com.tencent.qqsports.logger.Loger;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's cache folders and its object cache: named objects serialized into files under the
 * cache dir's "objCache" folder, read and written on the calling thread (sync*) or in the
 * background (async*).
 */
public class CacheManager {
    private static final String TAG = "CacheManager";
    private static final String OBJ_CACHE_DIR = "objCache";
    private static final String TEMP_DIR = "temp";
    private static final String VIDEO_DIR = "video";
    private static final String WEB_APP_CACHE_DIR = "webAppCache";
    private static final String PHOTO_DIR = "photo";

    private CacheManager() {
    }

    /**
     * Makes the cache folders the app writes into.
     */
    public static void initCache() {
        getCacheFolder(OBJ_CACHE_DIR);
        getCacheFolder(TEMP_DIR);
    }

    private static File cacheRoot() {
        Context context = CApplication.getAppContext();
        return context != null ? context.getCacheDir() : null;
    }

    /**
     * The absolute path of the named folder in the cache dir, made if missing; null without a
     * context.
     */
    public static String getCacheFolder(String dirName) {
        File root = cacheRoot();
        if (root == null) {
            return null;
        }
        File dir = TextUtils.isEmpty(dirName) ? root : new File(root, dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            Loger.e(TAG, "can't make cache folder " + dir);
        }
        return dir.getAbsolutePath();
    }

    private static String pathIn(String dirName, String fileName) {
        String dir = getCacheFolder(dirName);
        return dir == null || TextUtils.isEmpty(fileName) ? null : dir + File.separator + fileName;
    }

    public static String getTempFilePath(String fileName) {
        return pathIn(TEMP_DIR, fileName);
    }

    public static String getVideoCacheFileName(String fileName) {
        return pathIn(VIDEO_DIR, fileName);
    }

    public static String getWebAppCachePath() {
        return getCacheFolder(WEB_APP_CACHE_DIR);
    }

    /**
     * Where saved pictures go: the shared pictures folder when it can be written, else the app's
     * own pictures folder.
     */
    public static String getPhotoDownloadDir() {
        Context context = CApplication.getAppContext();
        File dir = null;
        if (context != null) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = new File(context.getFilesDir(), PHOTO_DIR);
            }
        }
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getPhotoDownloadFile(String fileName) {
        String dir = getPhotoDownloadDir();
        return dir == null ? null : dir + File.separator + fileName;
    }

    private static String getCacheFilePath(String cacheName) {
        return pathIn(OBJ_CACHE_DIR, cacheName);
    }

    public static Object syncReadCache(String cacheName) {
        return FileHandler.readObjectFromPath(getCacheFilePath(cacheName));
    }

    public static boolean syncWriteCache(String cacheName, Object cacheObj) {
        return cacheObj != null && FileHandler.writeObjectToPath(cacheObj, getCacheFilePath(cacheName));
    }

    public static boolean syncRemoveCache(String cacheName) {
        return FileHandler.removeFileAtPath(getCacheFilePath(cacheName));
    }

    /**
     * Reads in the background; the listener gets the object (or null) on the main thread.
     */
    public static void asyncReadCache(String cacheName, IAsyncReadListener listener) {
        AsyncOperationUtil.asyncOperation(() -> syncReadCache(cacheName), result -> {
            if (listener != null) {
                listener.onAsyncReadDone(result);
            }
        });
    }

    public static void asyncWriteCache(String cacheName, Object cacheObj) {
        if (cacheObj != null) {
            AsyncOperationUtil.asyncOperation(() -> syncWriteCache(cacheName, cacheObj));
        }
    }

    public static void asyncRemoveCache(String cacheName) {
        AsyncOperationUtil.asyncOperation(() -> syncRemoveCache(cacheName));
    }

    /**
     * Saves a copy of the url redirect rules (from url to url) under the name.
     */
    public static void asyncSaveHttpRedirectConfig(String cacheName, Map<String, String> rules) {
        if (rules != null) {
            final LinkedHashMap<String, String> copy;
            synchronized (rules) {
                copy = new LinkedHashMap<>(rules);
            }
            asyncWriteCache(cacheName, copy);
        }
    }

    /**
     * Reads the saved redirect rules; the listener gets null when there are none.
     */
    @SuppressWarnings("unchecked")
    public static void asyncReadHttpRedirectConfig(String cacheName, IRedirectConfigListener listener) {
        asyncReadCache(cacheName, cacheObj -> {
            if (listener != null) {
                listener.onRedirectConfigRead(cacheObj instanceof Map ? (Map<String, String>) cacheObj : null);
            }
        });
    }

    public interface IRedirectConfigListener {
        void onRedirectConfigRead(Map<String, String> rules);
    }
}
