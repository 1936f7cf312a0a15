package com.tencent.qqsports.common.toolbox;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FileHandler;
import com.tencent.qqsports.logger.Loger;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Files kept by key in one folder, each with an optional map of headers beside it. When the files
 * pass the size limit, the least recently used ones are deleted.
 */
public class FileDiskLruCache {
    private static final String TAG = "FileDiskLruCache";
    private static final String HEADER_SUFFIX = ".header";

    private long mMaxCacheSize = Long.MAX_VALUE;
    private File mCacheDir;

    public void setMaxCacheSize(long maxCacheSize) {
        mMaxCacheSize = maxCacheSize > 0 ? maxCacheSize : Long.MAX_VALUE;
    }

    /**
     * Opens the folder (made if missing) and trims it to the size limit.
     */
    public synchronized void syncInitCache(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            Loger.e(TAG, "can't make cache dir " + dirPath);
            return;
        }
        mCacheDir = dir;
        trimToSize();
    }

    private static String fileName(String key) {
        // A key that is already a safe name keeps it; any other key is hashed, so keys that differ
        // only in punctuation get files of their own.
        String safe = key.replaceAll("[^A-Za-z0-9_.-]", "_");
        return safe.equals(key) ? key : CommonUtil.md5String(key);
    }

    /**
     * Where the file of the key is (or will be) kept; null before init.
     */
    public synchronized String getFutureFilePath(String key) {
        return mCacheDir == null || TextUtils.isEmpty(key) ? null : new File(mCacheDir, fileName(key)).getAbsolutePath();
    }

    /**
     * The kept file of the key, marked as just used, or null.
     */
    public synchronized String getCacheFilePath(String key) {
        String path = getFutureFilePath(key);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return path;
    }

    /**
     * Moves (or copies) the source file in as the key's file, then trims the cache.
     */
    public synchronized boolean syncWriteCacheFile(String key, String srcFilePath) {
        String path = getFutureFilePath(key);
        if (path == null || TextUtils.isEmpty(srcFilePath) || !new File(srcFilePath).isFile()) {
            return false;
        }
        File dst = new File(path);
        boolean ok = srcFilePath.equals(path);
        if (!ok) {
            dst.delete();
            ok = new File(srcFilePath).renameTo(dst) || FileHandler.copyFile(srcFilePath, path);
        }
        if (ok) {
            dst.setLastModified(System.currentTimeMillis());
            trimToSize();
        }
        return ok;
    }

    public synchronized boolean syncWriteHeaderMap(String key, Map<String, List<String>> headers) {
        String path = getFutureFilePath(key);
        return path != null && headers != null && FileHandler.writeObjectToPath(new HashMap<>(headers), path + HEADER_SUFFIX);
    }

    @SuppressWarnings("unchecked")
    public synchronized Map<String, List<String>> syncReadHeaderMap(String key) {
        String path = getFutureFilePath(key);
        Object headerMap = path != null ? FileHandler.readObjectFromPath(path + HEADER_SUFFIX) : null;
        return headerMap instanceof Map ? (Map<String, List<String>>) headerMap : null;
    }

    /**
     * Deletes the key's file and its headers.
     */
    public synchronized void syncRemoveCacheHeaderMap(String key) {
        String path = getFutureFilePath(key);
        if (path != null) {
            FileHandler.removeFileAtPath(path);
            FileHandler.removeFileAtPath(path + HEADER_SUFFIX);
        }
    }

    private void trimToSize() {
        File[] files = mCacheDir != null ? mCacheDir.listFiles(f -> f.isFile() && !f.getName().endsWith(HEADER_SUFFIX)) : null;
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= mMaxCacheSize) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (total <= mMaxCacheSize) {
                break;
            }
            total -= f.length();
            f.delete();
            new File(f.getPath() + HEADER_SUFFIX).delete();
            Loger.d(TAG, "evicted " + f.getName());
        }
    }

    public synchronized void closeCache() {
        mCacheDir = null;
    }

    public synchronized void destroy() {
        closeCache();
    }
}
