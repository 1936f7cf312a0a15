/*
 * Caches splash images locally and on shared external storage, with SharpP and JPEG kept in
 * separate subdirectories. loadResource turns orders into unique (order, URL, type) entries,
 * queues one TadFodderFetcher per entry on TadHttpService, records a download timestamp on each
 * success, and notifies the cache-update listeners once the shared task counter reaches zero. The
 * name helpers map a URL and an image type to an MD5-named ".pic" file, and the validators compare
 * a file with an expected MD5. updateCache trims the four directories, removes SharpP MD5 records
 * that no longer match a file and keeps a .nomedia marker in the external root.
 */
package com.tencent.ams.splash.fodder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.ImageDownloadTimestampSp;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.http.TadHttpService;
import com.tencent.ams.splash.utility.SharpPMd5Helper;
import com.tencent.ams.splash.utility.SplashHighSpeedFileUtils;
import com.tencent.ams.splash.utility.TadHttpUtils;
import com.tencent.ams.splash.utility.TadUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 开屏图片资源缓存管理。
public class TadImageManager extends TadFodderManager {

    private static final String TAG = "TadImageManager";

    /**
     * Created when the class loads, so the paths depend on whether TadUtil.CONTEXT is already set
     * at that point.
     */
    private static final TadImageManager MGR = new TadImageManager();

    /**
     * The type chooses the subdirectory in getFileName and getSharedFileName; any other value
     * makes both return null.
     */
    public static final int IMG_TYPE_SHARPP = 1;
    public static final int IMG_TYPE_JPEG = 2;

    private String tadPath;
    private String sharpPPath;
    private String jpegPath;
    private String sharedSharpPPath;
    private String sharedJpegPath;

    public static TadImageManager get() {
        return MGR;
    }

    // 私有化构造方法
    private TadImageManager() {
        // The shared limit 104857600 is twice the private limit 52428800.
        suffix = ".pic";
        maxSize = 52428800L;
        sharedMaxSize = 104857600L;
        if (TadUtil.CONTEXT != null) {
            File externalDir = TadUtil.CONTEXT.getFilesDir();
            if (externalDir != null) {
                path = externalDir.getAbsolutePath() + PATH_DIV + "tad_cache" + PATH_DIV +
                        "splash_img" + PATH_DIV;
                // The type subdirectories are derived only when path is set, so they are null
                // whenever path is null.
                sharpPPath = path + "sharpp" + PATH_DIV;
                jpegPath = path + "jpeg" + PATH_DIV;
            }
        }
        try {
            String sdcardPath = Environment.getExternalStorageDirectory().getPath();
            if (!TextUtils.isEmpty(sdcardPath)) {
                // tadPath is the parent of the shared image directory and is where updateCache
                // places the .nomedia file.
                tadPath = sdcardPath + PATH_DIV + "tad" + PATH_DIV;
                sharedPath = tadPath + ".spi" + PATH_DIV;
                sharedSharpPPath = sharedPath + "sharpp" + PATH_DIV;
                sharedJpegPath = sharedPath + "jpeg" + PATH_DIV;
            }
        } catch (Throwable e) {
            SLog.e(TAG, "getExternalStorageDirectory error.", e);
        }
        SLog.d(TAG, "TadImageManager: " + path);
    }

    /**
     * equals compares only the URL, so list.contains removes duplicate URLs even across different
     * orders or types, and the first entry added wins.
     */
    private class OrderBean {
        private TadOrder order;
        private String url;
        private int type;

        private OrderBean(TadOrder order, String url, int type) {
            this.order = order;
            this.url = url;
            this.type = type;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof OrderBean) {
                if (url == null) {
                    return ((OrderBean) obj).url == null;
                } else {
                    return url.equals(((OrderBean) obj).url);
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Deletes SharpP MD5 records whose filePathHash matches the MD5 of no file's absolute path in
     * the given directories. Missing or non-directory paths are skipped.
     */
    private void syncMd5Db(String... dirPaths) {
        SLog.d(TAG, "syncMd5Db, dirPath: " + dirPaths);
        if (dirPaths == null || dirPaths.length < 1) {
            return;
        }
        List<File> totalDirFiles = new ArrayList<>();
        for (String dirPath : dirPaths) {
            SLog.d(TAG, "syncMd5Db, dirPath: " + dirPath);
            if (dirPath != null) {
                File dirFile = new File(dirPath);
                if (!dirFile.exists() || !dirFile.isDirectory()) {
                    SLog.d(TAG, "syncMd5Db, dir not exist or not dir, continue.");
                    continue;
                }
                File[] files = dirFile.listFiles();
                if (files != null) {
                    totalDirFiles.addAll(Arrays.asList(files));
                }
            }
        }
        List<SharpPMd5Helper.SharpPMd5Info> sharpPMd5Infos = SharpPMd5Helper.getInstance().selectAll();
        // When no files are found at all, nothing is deleted, even if records exist.
        if (sharpPMd5Infos != null && sharpPMd5Infos.size() > 0 && totalDirFiles.size() > 0) {
            for (SharpPMd5Helper.SharpPMd5Info sharpPMd5Info : sharpPMd5Infos) {
                if (sharpPMd5Info == null || TextUtils.isEmpty(sharpPMd5Info.filePathHash)) {
                    continue;
                }
                boolean shouldClear = true;
                for (File dirFile : totalDirFiles) {
                    if (dirFile == null) {
                        continue;
                    }
                    // Records are keyed by the hash of the full path, so a file moved to another
                    // directory no longer matches its record.
                    String filePathHash = TadUtil.toMd5(dirFile.getAbsolutePath());
                    if (sharpPMd5Info.filePathHash.equals(filePathHash)) {
                        shouldClear = false;
                        break;
                    }
                }

                if (shouldClear) {
                    SLog.d(TAG, "syncMd5Db, no file match sharpPMd5Info.filePathHash, delete: " +
                            sharpPMd5Info.filePathHash);
                    SharpPMd5Helper.getInstance().deleteSharpPMd5InfoByFilePathHash(sharpPMd5Info.filePathHash);
                }
            }
        }
    }

    /**
     * Unlike the Hippy loader, this method is neither synchronized nor gated on the network type.
     */
    @Override
    public void loadResource(ArrayList<TadOrder> orders) {
        if (TadUtil.isEmpty(orders)) {
            SLog.d(TAG, "loadResource, Image, list is empty, return.");
            return;
        }

        ArrayList<OrderBean> list = new ArrayList<>();
        boolean isSupportSharpP = SplashHighSpeedFileUtils.useSharpP();
        SLog.d(TAG, "loadResource, Image, order list size: " + orders.size() + ", isSupportSharpP: " + isSupportSharpP);
        for (TadOrder order : orders) {

            SLog.d(TAG, "loadResource, Image, resourceUrl0: " + order.resourceUrl0 + ", sharpPUrl: " +
                    order.sharpPUrl);
            // When SharpP is supported and the order has an HTTP sharpPUrl, that URL is fetched as
            // SharpP; otherwise resourceUrl0 is fetched as JPEG, and an order with neither gets no
            // main image.
            if (isSupportSharpP) {
                if (TadUtil.isHttpUrl(order.sharpPUrl)) {
                    OrderBean orderBean = new OrderBean(order, order.sharpPUrl, IMG_TYPE_SHARPP);
                    if (!list.contains(orderBean)) {
                        list.add(orderBean);
                    }
                } else {
                    if (TadUtil.isHttpUrl(order.resourceUrl0)) {
                        OrderBean orderBean = new OrderBean(order, order.resourceUrl0, IMG_TYPE_JPEG);
                        if (!list.contains(orderBean)) {
                            list.add(orderBean);
                        }
                    }
                }
            } else {
                if (TadUtil.isHttpUrl(order.resourceUrl0)) {
                    OrderBean orderBean = new OrderBean(order, order.resourceUrl0, IMG_TYPE_JPEG);
                    if (!list.contains(orderBean)) {
                        list.add(orderBean);
                    }
                }
            }

            // Follow-up or one-shot orders also queue the followUIcon and the video's last-frame
            // image, both as JPEG.
            if (TadUtil.isFollowUOrder(order) || TadUtil.isOneShotOrder(order)) {
                // 点睛图片
                if (TadUtil.isHttpUrl(order.followUIcon)) {
                    OrderBean orderBean = new OrderBean(order, order.followUIcon, IMG_TYPE_JPEG);
                    if (!list.contains(orderBean)) {
                        list.add(orderBean);
                    }
                }

                if (TadUtil.isHttpUrl(order.videoLastFrameImg)) {
                    OrderBean orderBean = new OrderBean(order, order.videoLastFrameImg, IMG_TYPE_JPEG);
                    if (!list.contains(orderBean)) {
                        list.add(orderBean);
                    }
                }
            }
        }

        if (TadUtil.isEmpty(list)) {
            SLog.d(TAG, "loadResource, Image, urlList is empty, return.");
            return;
        }
        // The counter is sized from the list, and its decrements come from the fetch callbacks.
        final int[] imgTaskRest = new int[]{list.size()};
        final boolean[] hasCallback = new boolean[]{false};
        SLog.d(TAG, "loadResource, Image, url list size: " + list.size());
        for (final OrderBean orderBean : list) {
            if (orderBean == null || !AdCoreUtils.isHttpUrl(orderBean.url)) {
                continue;
            }
            String name = getFileName(orderBean.url, orderBean.type);
            String tmpName = getTmpFileName(orderBean.url, orderBean.type);
            String sharedFileName = getSharedFileName(orderBean.url, orderBean.type);
            // A fetch needs both a final and a temporary name; the shared name may be null and is
            // passed on as it is.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tmpName)) {
                TadFodderFetcher fetcher =
                        new TadFodderFetcher(orderBean.order, orderBean.url, name, tmpName, sharedFileName, 0,
                                orderBean.type, new TadFodderFetcher.OnTaskFinishListener() {
                            @Override
                            public void onTaskFinish(boolean isSuccess, String url) {
                                imgTaskRest[0]--;
                                SLog.d(TAG, "Image cache rest: " + imgTaskRest[0]);
                                // 记录下载时间
                                if (isSuccess) {
                                    // Records the completion time in whole seconds, keyed by the
                                    // URL given to the callback, and only for successful fetches.
                                    ImageDownloadTimestampSp.getInstance().put(url, System.currentTimeMillis() / 1000);
                                }
                                // 全部任务结束通知
                                if (!(imgTaskRest[0] >= 1) && !hasCallback[0]) {
                                    List<SplashManager.OnOrderCacheUpdateListener> listenerList =
                                            SplashManager.getOnOrderCacheUpdateListenerList();
                                    if (!TadUtil.isEmpty(listenerList)) {
                                        for (SplashManager.OnOrderCacheUpdateListener listener : listenerList) {
                                            if (listener != null) {
                                                listener.onCacheUpdate(1);
                                            }
                                        }
                                        hasCallback[0] = true;
                                    }
                                }
                            }
                        });
                TadHttpService.getInstance().addRunnableTask(fetcher);
                SLog.d(TAG,
                        "loadResource, addRunnableTask Image, name: " + name + ", tmpName: " + tmpName + ", " +
                                "imgType: " + orderBean.type);
            } else {
                SLog.w(TAG, "loadResource, name or tmpName error, name: " +
                        name + ", tmpName: " + tmpName);
            }
        }
    }

    public Bitmap getCacheFile(String filePath) {
        // A null path yields null without attempting any decode.
        return filePath != null ? TadHttpUtils.fromFileToBitmap(filePath) : null;
    }

    /**
     * With inJustDecodeBounds set, BitmapFactory fills only outWidth, outHeight and outMimeType
     * and allocates no pixels. A missing file or a caught error returns the options unfilled.
     */
    public BitmapFactory.Options decodeBitmapBounds(final File imgFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (imgFile.exists()) {
            try {
                options.inSampleSize = 1;
                options.inJustDecodeBounds = true;
                options.inDither = false;
                BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return options;
    }

    public int validateFileForReason(String url, int type) {
        return validateFileForReason(url, null, type);
    }

    /**
     * The expected MD5 comes from getMd5FromUrl(url); a non-empty fullFilePath replaces the
     * default file location.
     */
    public int validateFileForReason(String url, String fullFilePath, int type) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        String fileName = TextUtils.isEmpty(fullFilePath) ? getFileName(url, type) : fullFilePath;
        return validateFileMd5(fileName, getMd5FromUrl(url));
    }

    /**
     * Looks up the stored MD5 by the MD5 of the full path, the same key that syncMd5Db prunes;
     * without a record, null is passed as the expected value.
     */
    public int validateSharpPToJpegFileForReason(String fullFilePath) {
        if (TextUtils.isEmpty(fullFilePath)) {
            return 0;
        }
        String filePathHash = TadUtil.toMd5(fullFilePath);
        SharpPMd5Helper.SharpPMd5Info sharpPMd5Info = SharpPMd5Helper.getInstance().selectSharpPMd5InfoByFilePathHash(filePathHash);
        return validateFileMd5(fullFilePath, sharpPMd5Info == null ? null : sharpPMd5Info.md5);
    }

    /**
     * For example, a JPEG URL maps to jpegPath + MD5(url) + ".pic".
     */
    public String getFileName(String url, int imgType) {
        if (path == null) {
            return null;
        }
        String imgTypePath = null;
        switch (imgType) {
            case IMG_TYPE_SHARPP:
                imgTypePath = sharpPPath;
                break;
            case IMG_TYPE_JPEG:
                imgTypePath = jpegPath;
                break;
            default:
                return null;
        }
        return imgTypePath + TadUtil.toMd5(url) + suffix;
    }

    public String getTmpFileName(String url, int imgType) {
        String fileName = getFileName(url, imgType);
        if (fileName == null) {
            return null;
        }
        String tmpName = fileName + ".tmp";
        return tmpName;
    }

    /**
     * Mirrors getFileName, but under the shared external directories; it returns null when
     * sharedPath is unset or the type is unknown.
     */
    public String getSharedFileName(String url, int imgType) {
        if (sharedPath == null) {
            return null;
        }
        String imgTypePath = null;
        switch (imgType) {
            case IMG_TYPE_SHARPP:
                imgTypePath = sharedSharpPPath;
                break;
            case IMG_TYPE_JPEG:
                imgTypePath = sharedJpegPath;
                break;
            default:
                return null;
        }
        String fileName = imgTypePath + TadUtil.toMd5(url) + suffix;
        return fileName;
    }

    public boolean isFileExists(String url, int imgType) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String name = getFileName(url, imgType);
        return fileExists(name);
    }

    public boolean isSharedFileExists(String url, int imgType) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String name = getSharedFileName(url, imgType);
        return fileExists(name);
    }

    /**
     * Each directory is trimmed against its own limit; after trimming, MD5 records are synced for
     * the JPEG directories only, so records of evicted files are dropped.
     */
    @Override
    public void updateCache() {
        updateCache(jpegPath, maxSize);
        updateCache(sharpPPath, maxSize);
        updateCache(sharedJpegPath, sharedMaxSize);
        updateCache(sharedSharpPPath, sharedMaxSize);
        syncMd5Db(jpegPath, sharedJpegPath);
        // nomedia 文件
        if (tadPath != null && new File(tadPath).exists()) {
            String noMediaPath = tadPath + ".nomedia";
            File nomediaFile = new File(noMediaPath);
            if (!nomediaFile.exists()) {
                try {
                    nomediaFile.createNewFile();
                } catch (IOException e) {
                    SLog.e(TAG, "updateCache, create nomedia file error.", e);
                }
            }
        }
    }
}
