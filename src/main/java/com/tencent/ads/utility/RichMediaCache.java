/*
 * Manages the on-disk cache of rich-media ad packages under the app's external files directory,
 * where each package is a folder or zip named by the MD5 of its zip URL. generateIndexFilePath
 * resolves the URL a caller should load: a local index.html when it exists, the original URL when
 * there is no zip, or else a background CheckRunnable that polls for the file until a configured
 * timeout. Results arrive through GenerateIndexCallBack, on the calling thread or on that worker
 * thread. removeOldOrder and clear limit and empty the cache.
 */
package com.tencent.ads.utility;

import android.text.TextUtils;

import com.tencent.ads.service.AdConfig;
import com.tencent.ams.adcore.utility.SLog;

import java.io.File;

/**
 * @function 动广缓存相关操作
 */
public class RichMediaCache {

    private static final String TAG = RichMediaCache.class.getSimpleName();

    public static final String SUFFIX = ".zip";
    public static final String TEMP_SUFFIX = ".zip.tmp";

    /**
     * Kept after the first success; it stays empty while the external files dir is unavailable, so
     * later calls try again.
     */
    private static String pathDir;

    public static String getCachePath() {
        if (!TextUtils.isEmpty(pathDir)) {
            return pathDir;
        }
        if (Utils.CONTEXT == null) {
            return null;
        }
        try {
            // getExternalFilesDir can return null when external storage is unavailable, which
            // leaves pathDir unset and returns null.
            File downloadPath = Utils.CONTEXT.getExternalFilesDir(null);
            if (downloadPath != null) {
                pathDir = downloadPath.getAbsolutePath()
                        + File.separator + "ad" + File.separator + "richmedia" + File.separator;
                File file = new File(pathDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pathDir;
    }

    /**
     * 得到存放路径
     *
     * @param fileName 文件名称
     * @param type     文件类型
     * @return 存放路径
     */
    public static String getPath(String fileName, PATH_TYPE type) {
        String dir = getCachePath();
        if (TextUtils.isEmpty(dir)) {
            return null;
        }
        String path = null;
        // E.g. the name "abc" gives dir + "abc/" for FOLDER, dir + "abc.zip" for ZIP and dir +
        // "abc.zip.tmp" for ZIP_TEMP.
        switch (type) {
            case FOLDER:
                path = dir + fileName + File.separator;
                break;
            case ZIP:
                path = dir + fileName + SUFFIX;
                break;
            case ZIP_TEMP:
                path = dir + fileName + TEMP_SUFFIX;
                break;
            default:
                break;
        }
        return path;
    }

    /**
     * 获取动广文件夹下的index.html文件
     *
     * @param basePath 动广文件夹路径
     * @return 存在index文件，则返回index的uri，否则返回null
     */
    public static String getIndexFilePath(String basePath) {
        if (TextUtils.isEmpty(basePath)) {
            return null;
        }
        // Assumes basePath ends with a separator, as the FOLDER paths from getPath do.
        String indexFilePath = basePath + "index.html";
        SLog.d(TAG, "check file: " + indexFilePath);
        if (new File(indexFilePath).exists()) {
            // file://表示后面的是本地路径
            return "file://" + basePath + File.separator + "index.html";
        }
        return null;
    }

    /**
     * @param originUrl 原地址
     * @param zipUrl    下载好的zip地址
     * @param callback  回调，用于返回url
     * @param force     是否强制完成（true：只检查一次；false：后台线程轮询等待，直到超过等待时间）
     * @function 返回原地址或者本地文件地址
     */
    public static void generateIndexFilePath(String originUrl, String zipUrl,
                                             GenerateIndexCallBack callback, boolean force) {
        // 1.优先使用zip包解压生成的文件路径
        // 2.没有zip地址时使用原地址
        if (!TextUtils.isEmpty(zipUrl)) {
            String basePath = getPath(Utils.toMd5(zipUrl), PATH_TYPE.FOLDER);
            SLog.d(TAG, "basePath: " + basePath);
            String indexFilePath = getIndexFilePath(basePath);

            // 情况1：解压成功后，指向本地路径
            if (!TextUtils.isEmpty(indexFilePath)) {
                SLog.d(TAG, "index file path from zip: " + indexFilePath);
                callback.onGeneratePath(indexFilePath);
            } else {

                // Polls only when not forced and a folder path exists; with no cache dir, basePath
                // is null and this fails at once even when not forced.
                boolean check = !force && !TextUtils.isEmpty(basePath);
                // 情况2：本机没有index文件，放弃等待
                if (!check) {
                    SLog.d(TAG, "check index file once");
                    callback.onFailed();
                } else {
                    // 情况3：本机没有index文件，在后台线程等待解压
                    SLog.d(TAG, "check index file continued");
                    // The callback fires later from this new thread, not from the caller's thread.
                    Thread thread = new Thread(new CheckRunnable(basePath, callback));
                    thread.start();
                }
            }
        } else {
            // 情况4：原地址指向远端
            SLog.d(TAG, "index file path from url: " + originUrl);
            callback.onGeneratePath(originUrl);
        }
    }

    /**
     * @param zipUrl zip包地址
     * @return 是否存在
     * @function 看缓存是否存在
     */
    public static boolean isInCache(String zipUrl) {
        // True only when the extracted folder exists as a directory; it does not check for
        // index.html or the zip file.
        if (!TextUtils.isEmpty(zipUrl)) {
            String basePath = getPath(Utils.toMd5(zipUrl), PATH_TYPE.FOLDER);
            if (!TextUtils.isEmpty(basePath)) {
                File file = new File(basePath);
                if (file.exists() && file.isDirectory()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 每次删除一个老订单，保证缓存数量永远在最大缓存数以内
     */
    public static void removeOldOrder() {
        SLog.d(TAG, "removeOldOrder");
        String basePath = getCachePath();
        if (TextUtils.isEmpty(basePath)) {
            return;
        }
        File file = new File(basePath);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (!Utils.isEmpty(files)) {
                // Counts every direct entry, folders and zip or temp files alike. E.g. with a
                // maximum of 5 and 5 entries, one oldest entry is removed, leaving 4; with 7
                // entries only one is still removed per call.
                int maxCount = AdConfig.getInstance().getMaxRichMediaCacheCount();
                if (files.length >= maxCount) {
                    File targetFile = files[0];
                    for (File f : files) {
                        if (f.lastModified() < targetFile.lastModified()) {
                            targetFile = f;
                        }
                    }
                    if (targetFile != null && targetFile.exists()) {
                        SLog.d(TAG, "remove order: " + targetFile.getName());
                        Utils.deleteFile(targetFile);
                    }
                }
            }
        }
    }

    /**
     * 清除所有缓存订单
     */
    public static void clear() {
        SLog.d(TAG, "clear");
        String basePath = getCachePath();
        if (TextUtils.isEmpty(basePath)) {
            return;
        }
        Utils.deleteFile(new File(basePath));
    }

    public interface GenerateIndexCallBack {
        void onGeneratePath(String url);

        void onFailed();
    }

    public enum PATH_TYPE {
        FOLDER, ZIP, ZIP_TEMP
    }

    /**
     * Polls every 100 ms for basePath's index.html until it appears or the deadline passes, then
     * reports through the callback from the worker thread.
     */
    static class CheckRunnable implements Runnable {

        private String basePath;
        private String indexFilePath;
        private GenerateIndexCallBack callback;
        private long startTime;
        private long deadline;
        private volatile boolean running;

        public CheckRunnable(String basePath, GenerateIndexCallBack callback) {
            startTime = System.currentTimeMillis();
            // The timeout is in seconds and counts from construction, not from thread start; e.g.
            // 3 gives 3000 ms, about 30 polls.
            deadline = startTime + AdConfig.getInstance().getRichMediaTimeout() * 1000;

            this.basePath = basePath;
            this.callback = callback;
        }

        @Override
        public void run() {
            running = true;
            try {
                while (running) {
                    // The deadline is checked before the lookup, so on timeout indexFilePath still
                    // holds the last empty result and deliverResult calls onFailed.
                    if (System.currentTimeMillis() >= deadline) {
                        SLog.d(TAG, "stop check due to time end");
                        deliverResult();
                        break;
                    }

                    indexFilePath = RichMediaCache.getIndexFilePath(basePath);

                    if (!TextUtils.isEmpty(indexFilePath)) {
                        SLog.d(TAG, "fetch index file success");
                        deliverResult();
                        break;
                    }

                    Thread.sleep(100);
                }

                SLog.d(TAG, "CheckRunnable FINISH");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Clears running so the loop stops, then calls exactly one of the two callback methods,
         * depending on whether a path was found.
         */
        public void deliverResult() {
            running = false;
            if (!TextUtils.isEmpty(indexFilePath)) {
                SLog.d(TAG, "index file found! url: "
                        + indexFilePath);
                callback.onGeneratePath(indexFilePath);
            } else {
                SLog.d(TAG, "index file not found");
                callback.onFailed();
            }
        }
    }
}
