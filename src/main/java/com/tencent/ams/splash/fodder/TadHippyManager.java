/*
 * Prefetches Hippy landing-page data as .json files for splash orders and answers cache lookups
 * for those files. loadResource picks orders whose Hippy info is enabled with preload on, builds
 * one page-data URL per order, drops URLs already downloaded, reconciles each URL's TadFodderItem
 * database record with the files on disk, and queues a TadFodderFetcher per URL on TadHttpService.
 * A counter shared by the fetch callbacks tracks outstanding tasks, and once it reaches zero the
 * registered cache-update listeners are told once. Every file name is the MD5 of the URL plus the
 * suffix, under the private path or the shared external path set in the constructor.
 */
package com.tencent.ams.splash.fodder;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.HippyLandingPageInfo;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.http.TadHttpService;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.TadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Hippy pageData 预下载管理类
 */
public class TadHippyManager extends TadFodderManager {

    private static final String TAG = "TadHippyManager";

    /**
     * Built eagerly when the class loads, so the constructor reads TadUtil.CONTEXT at that moment;
     * if it is null then, path stays null for good and loadResource returns early.
     */
    private static final TadHippyManager MGR = new TadHippyManager();

    public static TadHippyManager get() {
        return MGR;
    }

    // 私有化构造方法
    private TadHippyManager() {
        // The suffix is appended by getFileName and getSharedFileName; the shared-storage limit
        // 104857600 is twice the private limit 52428800.
        suffix = ".json";
        maxSize = 52428800L;
        sharedMaxSize = 104857600L;
        // path stays null when there is no context or files directory, and getFileName then
        // returns null.
        if (TadUtil.CONTEXT != null) {
            File externalDir = TadUtil.CONTEXT.getFilesDir();
            if (externalDir != null) {
                path = externalDir.getAbsolutePath() + PATH_DIV + "tad_cache" + PATH_DIV + "splash_hippy" + PATH_DIV;
            }
        }
        // The external-storage lookup is wrapped because it can throw; on failure sharedPath stays
        // null and getSharedFileName returns null.
        try {
            String sdcardPath = Environment.getExternalStorageDirectory().getPath();
            if (!TextUtils.isEmpty(sdcardPath)) {
                sharedPath = sdcardPath + PATH_DIV + "tad" + PATH_DIV + ".sphippy" +
                        PATH_DIV;
            }
        } catch (Throwable e) {
            SLog.e(TAG, "getExternalStorageDirectory error.", e);
        }
        SLog.d(TAG, "TadHippyManager: " + path);
    }

    // 加载Hippy PageData
    @Override
    public synchronized void loadResource(ArrayList<TadOrder> orders) {
        // Skips all work for an empty list or when canLoadInCurrentNetwork forbids downloads on
        // the current network.
        if (!TadUtil.isEmpty(orders) && canLoadInCurrentNetwork()) {
            if (path == null) {
                SLog.d(TAG, "loadResource, path == null, return.");
                return;
            }
            Map<String, TadOrder> pageDataMap = new HashMap<>();
            ArrayList<String> urls = new ArrayList<>();
            SLog.d(TAG, "loadResource, Hippy, order list size: " + orders.size());
            // Keeps only orders with Hippy enabled and preload enabled; when two orders yield the
            // same URL, the first one stays in pageDataMap.
            for (TadOrder tadOrder : orders) {
                HippyLandingPageInfo hippyLandingPageInfo = tadOrder.hippyLandingPageInfo;
                if (hippyLandingPageInfo != null && hippyLandingPageInfo.enable
                        && hippyLandingPageInfo.enablePreload) {
                    String pageDataUrl = TadUtil.buildPageDataUrl(tadOrder.oid, hippyLandingPageInfo.pageId,
                            hippyLandingPageInfo.productId, hippyLandingPageInfo.subordinateProductId);
                    SLog.d(TAG, "loadResource, Hippy, pageDataUrl: " + pageDataUrl);
                    // A URL that does not pass isHttpUrl is dropped and never fetched.
                    if (TadUtil.isHttpUrl(pageDataUrl) && !urls.contains(pageDataUrl)) {
                        urls.add(pageDataUrl);
                        pageDataMap.put(pageDataUrl, tadOrder);
                    }
                }
            }
            if (TadUtil.isEmpty(urls)) {
                SLog.d(TAG, "loadResource, urls is empty, return.");
                return;
            }
            File dir = new File(path);
            // If the cache directory is missing and cannot be created, nothing is queued.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            // 去重
            HashSet<String> md5Set = new HashSet<>();
            // Rebuilding the list through a HashSet keeps the URLs unique, but their order is not
            // kept.
            md5Set.addAll(urls);
            urls.clear();
            urls.addAll(md5Set);
            // This must run before the counter is sized, so that URLs already on disk neither get
            // a task nor count toward the completion notification.
            filterDownloadedItem(urls);
            // One-element arrays let the anonymous listener change these values; the counter
            // starts at the number of URLs still to fetch.
            final int[] hippyTaskRest = {urls.size()};
            final boolean[] hasCallback = {false};
            SLog.d(TAG, "loadResource, Hippy, url list size: " + urls.size());
            for (String url : urls) {
                String originFileName = TadUtil.toMd5(url);
                TadFodderItem pageDataFodderItem = new TadFodderItem(originFileName, originFileName, url);
                TadFodderItem itemFromDatabase = TadFodderItem.getRecord(pageDataFodderItem.md5);
                String name = getFileName(pageDataFodderItem.md5);
                String tmpName = getTmpFileName(pageDataFodderItem.md5);
                String sharedFileName = getSharedFileName(pageDataFodderItem.md5);
                // Reconciles the stored record with the disk before fetching: an unusable record
                // is overwritten through update(), and a URL with no record gets a new one through
                // insert().
                if (itemFromDatabase != null) {
                    // The record reports progress, yet neither the final file nor the .tmp file
                    // exists, so the download restarts from a fresh record.
                    if (name != null && itemFromDatabase.progress > 0 && !fileExists(name) && !fileExists(tmpName)) {
                        // 重新下载
                        pageDataFodderItem.update();
                        itemFromDatabase = pageDataFodderItem;
                    } else if (!TadUtil.isSameIgnoreCase(itemFromDatabase.md5, pageDataFodderItem.md5)) {
                        // 重新下载
                        pageDataFodderItem.update();
                        itemFromDatabase = pageDataFodderItem;
                    }
                } else {
                    pageDataFodderItem.insert();
                    itemFromDatabase = pageDataFodderItem;
                }
                // Each fetcher gets the order for its URL, the reconciled record, the final,
                // temporary and shared file names, and type code 4.
                TadFodderFetcher fetcher =
                        new TadFodderFetcher(pageDataMap.get(url), itemFromDatabase, name, tmpName, sharedFileName,
                                4, new TadFodderFetcher.OnTaskFinishListener() {
                            @Override
                            public void onTaskFinish(boolean isSuccess, String url) {
                                hippyTaskRest[0]--;
                                SLog.d(TAG, "Hippy cache rest: " + hippyTaskRest[0]);
                                // 全部任务结束通知
                                if (!(hippyTaskRest[0] >= 1) && !hasCallback[0]) {
                                    List<SplashManager.OnOrderCacheUpdateListener> listenerList =
                                            SplashManager.getOnOrderCacheUpdateListenerList();
                                    if (!TadUtil.isEmpty(listenerList)) {
                                        for (SplashManager.OnOrderCacheUpdateListener listener : listenerList) {
                                            if (listener != null) {
                                                listener.onCacheUpdate(4);
                                            }
                                        }
                                        hasCallback[0] = true;
                                    }
                                }
                            }
                        });
                TadHttpService.getInstance().addRunnableTask(fetcher);
                SLog.d(TAG, "loadResource, addRunnableTask Hippy, name: " + name + ", tmpName: " + tmpName);
            }
        } else {
            SLog.d(TAG, "loadResource, not support network or list is empty, return.");
        }
    }

    @Override
    public void updateCache() {
        super.updateCache();
    }

    /**
     * Removes from the list, in place, each URL whose record is finished and whose final file
     * exists. For those URLs it also asks TadFodderFetcher to copy the file to the shared path
     * when needed, so the skipped URLs still reach shared storage.
     */
    private void filterDownloadedItem(ArrayList<String> downloadUrls) {
        if (TadUtil.isEmpty(downloadUrls)) {
            return;
        }
        // 过滤掉已下载的资源
        Iterator<String> itr = downloadUrls.iterator();
        while (itr.hasNext()) {
            String url = itr.next();
            String originFileName = TadUtil.toMd5(url);
            TadFodderItem itemFromDatabase = TadFodderItem.getRecord(originFileName);
            if (itemFromDatabase != null && itemFromDatabase.isFinished(false)) {
                String name = getFileName(itemFromDatabase.md5);
                if (fileExists(name)) {
                    itr.remove();
                    String targetPath = getFileName(itemFromDatabase.md5);
                    String sharedPath = getSharedFileName(itemFromDatabase.md5);
                    SLog.d(TAG, "filterDownloadedItem, hippy pageData is already downloaded, try copyFileToSharedPath");
                    TadFodderFetcher.copyFileToSharedPathIfNecessary(originFileName, 4, sharedPath,
                            targetPath);
                }
            }
        }
    }

    /**
     * Returns the whole file as one string. It returns "" for an empty path, a missing file or a
     * read error, so an empty result does not tell these cases apart.
     */
    public static String readFileToString(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File file = new File(filePath);
        StringBuilder fileContent = new StringBuilder();
        if (!file.exists()) {
            return "";
        }
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String line = "";
            // readLine strips line terminators, so a file containing "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                fileContent.append(line);
            }
            return fileContent.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException was caught and printed.
        return "";
    }

    /**
     * 根据url获取完整/可用的缓存文件路径
     *
     * @param url 必须是带有域名信息的完整url
     */
    public String getCacheFilePath(String url) {
        // The URL is hashed, so the result is path + MD5(url) + ".json"; it is null when path is
        // null, and the file may not exist yet.
        String fileName = getFileName(TadUtil.toMd5(url));
        return fileName;
    }

    /**
     * Expects a name that is already hashed, and only prefixes the directory and appends the
     * suffix.
     */
    public String getFileName(String originFileName) {
        if (path == null) {
            return null;
        }
        String fileName = path + originFileName + suffix;
        return fileName;
    }

    public String getTmpFileName(String originFileName) {
        String fileName = getFileName(originFileName);
        if (fileName == null) {
            return null;
        }
        // For example, "<path>abc.json" becomes "<path>abc.json.tmp"; the fetch writes to this
        // name before the final file appears.
        String tmpName = fileName + ".tmp";
        return tmpName;
    }

    /**
     * 获取Hippy文件的shared path
     */
    public String getSharedFileName(String originFileName) {
        if (sharedPath == null) {
            return null;
        }
        String fileName = sharedPath + originFileName + suffix;
        return fileName;
    }

    public int validateFileForReason(String fileMd5) {
        return validateFileForReason(fileMd5, null);
    }

    /**
     * Returns 0 when there is no record for the MD5 or the record is not finished; only then is
     * the file content checked.
     */
    public int validateFileForReason(String fileMd5, String fullFilePath) {
        TadFodderItem pageDataItem = TadFodderItem.getRecord(fileMd5);
        if (pageDataItem == null) {
            SLog.d(TAG, "validateFileForReason, pageDataItem == null, return 0.");
            return 0;
        }
        if (!pageDataItem.isFinished(false)) {
            SLog.d(TAG, "validateFileForReason, file is not finished, return 0.");
            return 0;
        }
        // A non-empty fullFilePath replaces the default location under path.
        String fileName = TextUtils.isEmpty(fullFilePath) ? getFileName(fileMd5) : fullFilePath;
        // No expected MD5 is passed, so the result depends on validateFileMd5's handling of a null
        // expectation.
        return validateFileMd5(fileName, null);
    }

    public boolean validateFile(String fileMd5) {
        // True only when validateFileForReason yields exactly 1; every other code counts as
        // invalid.
        return validateFileForReason(fileMd5) == 1;
    }

    public boolean isFileExists(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String name = getFileName(TadUtil.toMd5(url));
        return fileExists(name);
    }

    public boolean isSharedFileExists(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String sharedPath = getSharedFileName(TadUtil.toMd5(url));
        return fileExists(sharedPath);
    }

    // 当前网络环境，是否允许下载资源
    public boolean canLoadInCurrentNetwork() {
        // Downloads are allowed whenever the Wi-Fi-only setting is off; with it on, they are
        // allowed only on Wi-Fi.
        return !SplashConfig.getInstance().isHippyPreloadOnlyWiFi() || TadUtil.isWifi();
    }
}
