/*
 * Singleton cache for the H5 zip packages used by splash orders. On Wi-Fi, loadResource gathers
 * each order's resourceUrl1 and any interactive easter-egg zip URL and drops those already
 * finished on disk. It then reconciles the download record keyed by the URL's MD5 and queues a
 * TadFodderFetcher for each URL; once every queued fetch has reported back, registered
 * cache-update listeners are notified. Files are named by that MD5 in a private directory with a
 * shared external mirror, and the validate and exists methods check them by the same naming.
 */
package com.tencent.ams.splash.fodder;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.http.TadHttpService;
import com.tencent.ams.splash.utility.TadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TadH5Manager extends TadFodderManager {
    private static final String TAG = "TadH5Manager";

    /**
     * Built eagerly at class load, so TadUtil.CONTEXT must be set before first use; otherwise the
     * private path stays null and loadResource does nothing.
     */
    private static final TadH5Manager MGR = new TadH5Manager();

    private TadH5Manager() {
        suffix = ".zip";

        // The private cache is capped at 50 MB and the shared one at twice that, 100 MB;
        // updateCache enforces both limits.
        maxSize = 50 * 1024 * 1024;
        sharedMaxSize = 2 * maxSize;

        Context context = TadUtil.CONTEXT;
        if (context != null) {
            File filesDir = context.getFilesDir();
            if (filesDir != null) {
                path = filesDir.getAbsolutePath()
                        + PATH_DIV
                        + "tad_cache"
                        + PATH_DIV
                        + "splash_h5"
                        + PATH_DIV;
            }
        }

        String externalPath = null;
        // The external storage lookup can throw; a failure only leaves sharedPath null, which
        // disables the shared file names.
        try {
            externalPath = Environment.getExternalStorageDirectory().getPath();
        } catch (Throwable throwable) {
            SLog.e(TAG, "getExternalStorageDirectory error.", throwable);
        }

        if (!TextUtils.isEmpty(externalPath)) {
            sharedPath = externalPath
                    + PATH_DIV
                    + "tad"
                    + PATH_DIV
                    + ".sph"
                    + PATH_DIV;
        }

        SLog.d(TAG, "TadH5Manager: " + path);
    }

    public static TadH5Manager get() {
        return MGR;
    }

    @Override
    public synchronized void loadResource(ArrayList<TadOrder> list) {
        if (!canPlayH5() || TadUtil.isEmpty(list)) {
            SLog.d(TAG, "loadResource, can not play H5 or list is empty, return.");
            return;
        }

        if (!TadUtil.isWifi() || path == null) {
            SLog.d(TAG, "loadResource, not wifi or path == null, return.");
            return;
        }

        HashMap<String, TadOrder> orderMap = new HashMap<>();
        ArrayList<String> urls = new ArrayList<>();

        SLog.d(TAG, "loadResource, H5, order list size: " + list.size());
        for (TadOrder order : list) {
            SLog.d(TAG, "loadResource, H5, resourceUrl1: " + order.resourceUrl1);

            // The contains check keeps the first order seen for a URL as the one handed to its
            // fetcher.
            if (TadUtil.isHttpUrl(order.resourceUrl1) && !urls.contains(order.resourceUrl1)) {
                urls.add(order.resourceUrl1);
                orderMap.put(order.resourceUrl1, order);
            }

            processGyrosGestureOrder(order, urls, orderMap);
        }

        if (TadUtil.isEmpty(urls)) {
            SLog.d(TAG, "loadResource, urls is empty, return.");
            return;
        }

        File dirFile = new File(path);
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                return;
            }
        }

        // remove duplicate uris
        Set<String> set = new HashSet<>();
        // Passing the URLs through a HashSet loses the list's order, so fetches are queued in no
        // fixed order.
        set.addAll(urls);
        urls.clear();
        urls.addAll(set);

        // filter downloaded uris
        filterDownloadedItem(urls);

        // One-element arrays give the anonymous listener mutable counters; order_count starts at
        // the number of fetches queued below.
        final boolean[] hasCallback = {false};
        final int[] order_count = {urls.size()};
        SLog.d(TAG, "loadResource, H5, url list size: " + urls.size());
        for (String url : urls) {
            String md5 = TadUtil.toMd5(url);

            TadFodderItem item = new TadFodderItem(md5, getMd5FromUrl(url), url);

            // Records are keyed by the MD5 of the URL; a URL without a record gets the fresh item
            // inserted.
            TadFodderItem h5Res = TadFodderItem.getRecord(item.vid);
            String fileName = getFileName(item.vid);
            String tmpName = getTmpFileName(item.vid);
            String sharedFileName = getSharedFileName(item.vid);

            if (h5Res == null) {
                h5Res = item;
                h5Res.insert();
            } else {
                //  有下载记录，但下载未完成 or 文件被删除，则不校验MD5
                if (fileName != null
                        && h5Res.progress > 0
                        && !fileExists(fileName)
                        && !fileExists(tmpName)) {
                    h5Res = item;
                    h5Res.update();
                } else if (!TadUtil.isSameIgnoreCase(h5Res.md5, item.md5)) {
                    // md5 not match
                    h5Res = item;
                    h5Res.update();
                }
            }

            TadFodderFetcher fetcher =
                    new TadFodderFetcher(orderMap.get(url), h5Res, fileName, tmpName, sharedFileName,
                            2, new TadFodderFetcher.OnTaskFinishListener() {
                        @Override
                        public void onTaskFinish(boolean finished, String msg) {
                            order_count[0]--;
                            SLog.d(TAG, "H5 cache rest: " + order_count[0]);
                            // Listeners receive onCacheUpdate(3) after the last fetch finishes.
                            // hasCallback is set only when a listener list exists. If every URL
                            // was filtered out, no fetcher runs and no notification is sent.
                            if (order_count[0] < 1 && !hasCallback[0]) {
                                List<SplashManager.OnOrderCacheUpdateListener> listenerList =
                                        SplashManager.getOnOrderCacheUpdateListenerList();
                                if (!TadUtil.isEmpty(listenerList)) {
                                    for (SplashManager.OnOrderCacheUpdateListener listener :
                                            listenerList) {
                                        if (listener != null) {
                                            listener.onCacheUpdate(3);
                                        }
                                    }
                                    hasCallback[0] = true;
                                }
                            }
                        }
                    });
            TadHttpService.getInstance().addRunnableTask(fetcher);
            SLog.d(TAG, "loadResource, addRunnableTask H5, name: " + fileName
                    + ", tmpName: " + tmpName);
        }
    }

    /**
     * Adds the easter-egg zip URL for orders that TadUtil classifies as interactive web bonus-page
     * orders, keeping the first order per URL just as loadResource does.
     */
    private void processGyrosGestureOrder(TadOrder order, ArrayList<String> urlList,
            HashMap<String, TadOrder> orderMap) {
        if (!TadUtil.isWebBonusPageInteractiveOrder(order)) {
            SLog.d(TAG, "processGyrosGestureOrder, order is not gyros gesture order");
            return;
        }

        String url = order.easterEggInfo.zipUrl;
        SLog.d(TAG, "processGyrosGestureOrder, order is gyros gesture order, zipUrl: " + url);
        if (TadUtil.isHttpUrl(url) && !urlList.contains(url)) {
            urlList.add(url);
            orderMap.put(url, order);
        }
    }

    /**
     * Removes each URL whose record is finished and whose private file exists. That file is also
     * copied to the shared path when needed, so the shared mirror is filled even when nothing is
     * downloaded.
     */
    private void filterDownloadedItem(ArrayList<String> urls) {
        if (TadUtil.isEmpty(urls)) {
            return;
        }
        Iterator<String> it = urls.iterator();
        while (it.hasNext()) {
            String url = it.next();
            String md5 = TadUtil.toMd5(url);
            TadFodderItem resItem = TadFodderItem.getRecord(md5);
            if (resItem != null) {
                if (resItem.isFinished(false)) {
                    String fileName = getFileName(resItem.vid);
                    if (fileExists(fileName)) {
                        it.remove();
                        String sharedFileName = getSharedFileName(resItem.vid);
                        SLog.d(TAG, "filterDownloadedItem, h5 file is already downloaded, "
                                + "try copyFileToSharedPath");
                        TadFodderFetcher.copyFileToSharedPathIfNecessary(md5, 2,
                                sharedFileName, fileName);
                    }
                }
            }
        }
    }

    public String getFileName(String vid) {
        // Null when no private path was set, which fileExists treats as missing.
        return path == null ? null : path + vid + suffix;
    }

    public String getTmpFileName(String vid) {
        String fileName = getFileName(vid);
        if (fileName == null) {
            return null;
        }
        return fileName + TMP_SUFFIX;
    }

    public String getSharedFileName(String vid) {
        return sharedPath == null ? null : sharedPath + vid + suffix;
    }

    public int validateFileForReason(String vid) {
        return validateFileForReason(vid, null);
    }

    /**
     * Returns 0 when there is no record or the download is unfinished. Otherwise it returns the
     * result of validateFileMd5 on filePath, or on the private file when filePath is empty.
     */
    public int validateFileForReason(String vid, String filePath) {
        TadFodderItem h5Res = TadFodderItem.getRecord(vid);
        if (h5Res == null) {
            SLog.d(TAG, "validateFileForReason, h5Res == null, return 0.");
            return 0;
        }

        if (h5Res.isFinished(false)) {
            String fileName = TextUtils.isEmpty(filePath) ? getFileName(vid) : filePath;
            return validateFileMd5(fileName, h5Res.md5);
        } else {
            SLog.d(TAG, "validateFileForReason, file is not finished, return 0.");
            return 0;
        }
    }

    public boolean validateFile(String vid) {
        return validateFileForReason(vid) == 1;
    }

    public boolean canPlayH5() {
        // True from API 11 (Honeycomb) on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Checks the private copy under the same MD5-of-URL name that loadResource uses;
     * isSharedFileExists does the same for the shared copy.
     */
    public boolean isFileExists(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String vid = TadUtil.toMd5(url);
        String fileName = getFileName(vid);
        return fileExists(fileName);
    }

    public boolean isSharedFileExists(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String vid = TadUtil.toMd5(url);
        String fileName = getSharedFileName(vid);
        return fileExists(fileName);
    }
}
