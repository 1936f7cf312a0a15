/*
 * Manages the on-device cache of splash-screen videos. It builds a private file path and a shared
 * external-storage path for each vid, resolves order vids into downloadable items through
 * AdCoreVidInfo, and queues one TadFodderFetcher per video still needing download on
 * TadHttpService. loadResource collects vids from each order's main, gesture-bonus and one-shot
 * videos and drops those already finished on disk. It then reconciles each remaining item with its
 * stored TadFodderItem record and starts downloads whose completions drive the cache-update
 * callback. The validate and exists methods let playback code check a cached file against its
 * stored record and MD5. One shared instance is exposed through get().
 */
package com.tencent.ams.splash.fodder;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.ams.adcore.data.AdCoreFodderItem;
import com.tencent.ams.adcore.data.AdCoreVidInfo;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.http.TadHttpService;
import com.tencent.ams.splash.manager.TadConfig;
import com.tencent.ams.splash.utility.SplashSharedPreferencesUtil;
import com.tencent.ams.splash.utility.TadUtil;
import com.tencent.ams.splash.utility.VcSystemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 闪屏页开屏视频管理类
 *
 */

public class TadVideoManager extends TadFodderManager {
    private static final String TAG = "TadVideoManager";

    /**
     * Eager singleton: the constructor runs when the class loads, so TadUtil.CONTEXT must already
     * be set or path stays null and loadResource returns early.
     */
    private static final TadVideoManager MGR = new TadVideoManager();

    private TadVideoManager() {
        suffix = ".mp4";
        maxSize = 52428800L;
        sharedMaxSize = 104857600L;

        // Without a context, path stays null, so getFileName and getTmpFileName return null for
        // every vid.
        if (TadUtil.CONTEXT != null) {
            File file = TadUtil.CONTEXT.getFilesDir();
            if (file != null) {
                path = file.getAbsolutePath() + PATH_DIV + "tad_cache" + PATH_DIV + "splash_video"
                        + PATH_DIV;
            }
        }

        String sdcard = null;
        // If external storage cannot be read, sharedPath stays null and getSharedFileName returns
        // null.
        try {
            sdcard = Environment.getExternalStorageDirectory().getPath();
            if (!TextUtils.isEmpty(sdcard)) {
                sharedPath = sdcard + PATH_DIV + "tad" + PATH_DIV + ".spv"
                        + PATH_DIV;
            }
        } catch (Throwable e) {
            SLog.e(TAG, "getExternalStorageDirectory error.", e);
        }

        SLog.d(TAG, "TadVideoManager: " + path);
    }

    public static TadVideoManager get() {
        return MGR;
    }

    // 通过vMind获取vid对应的视频信息
    private ArrayList<TadFodderItem> getvMind(String vidStr) {
        SLog.d(TAG, "getvMind: " + vidStr);
        // vidStr may hold several vids joined by "|"; each returned item is wrapped in a
        // TadFodderItem so it can be stored as a local download record.
        ArrayList<AdCoreFodderItem> orginfos = new AdCoreVidInfo(vidStr).getVideos();
        ArrayList<TadFodderItem> items = new ArrayList<>();
        for (AdCoreFodderItem info : orginfos) {
            TadFodderItem tadFodderItem = new TadFodderItem(info);
            items.add(tadFodderItem);
        }
        SLog.d(TAG, "items: " + items);

        return items;
    }

    @Override
    public synchronized void loadResource(ArrayList<TadOrder> orders) {
        // Nothing is fetched when the device level is below the configured level or there are no
        // orders.
        if (!canPlayVideo() || TadUtil.isEmpty(orders)) {
            SLog.d(TAG, "loadResource, can not play video or list is empty, return.");
            return;
        }
        // Videos are only prefetched on Wi-Fi, and only when the private cache directory is known.
        if (!TadUtil.isWifi() || path == null) {
            SLog.d(TAG, "loadResource, not wifi or path == null, return.");
            return;
        }


        HashMap<String, TadOrder> vidMap = new HashMap<>();
        ArrayList<String> vids = new ArrayList<>();
        SLog.d(TAG, "loadResource, Video, order list size: " + orders.size());
        // Each order can add up to three vids: main, gesture bonus and one-shot. When two orders
        // share a vid, the contains check keeps the first order in vidMap, so error events and
        // fetchers are tied to that order.
        for (TadOrder tempOrder : orders) {
            SLog.d(TAG, "loadResource, Video, playVid: " + tempOrder.playVid);
            if (!TextUtils.isEmpty(tempOrder.playVid) && !vids.contains(tempOrder.playVid)) {
                vids.add(tempOrder.playVid);
                vidMap.put(tempOrder.playVid, tempOrder);
            }
            String bonusVid = TadUtil.getGestureOrderBonusVid(tempOrder);
            if (!TextUtils.isEmpty(bonusVid) && !vids.contains(bonusVid)) {
                SLog.i(TAG, "add gesture bonus video, vid=" + bonusVid);
                vids.add(bonusVid);
                vidMap.put(bonusVid, tempOrder);
            }
            if (TadUtil.isOneShotOrder(tempOrder)) {
                String oneShotVid = tempOrder.oneShotInfo.playVid;
                if (!TextUtils.isEmpty(oneShotVid) && !vids.contains(oneShotVid)) {
                    vids.add(oneShotVid);
                    vidMap.put(oneShotVid, tempOrder);
                }
            }
        }

        if (TadUtil.isEmpty(vids)) {
            SLog.d(TAG, "loadResource, vids is empty, return.");
            return;
        }

        File file = new File(path);
        if (!file.exists() && !file.mkdirs()) {
            SLog.d(TAG, "loadResource, mkdirs failed, return.");
            return;
        }

        // The set keeps every collected vid, including those filtered out next, and it is what is
        // sent to getvMind below.
        HashSet<String> set = new HashSet<>();
        set.addAll(vids);
        vids.clear();
        vids.addAll(set);
        // Removes vids whose record is finished and whose file exists, copying those files to
        // shared storage instead of downloading them.
        filterDownloadedItem(vids);
        if (TadUtil.isEmpty(vids)) {
            SLog.d(TAG, "loadResource, after filterDownloadedItem, vids is empty, return.");
            return;
        }

        // The lookup covers already-downloaded vids too; the extra returned items are dropped by
        // the loop that keeps only vids still in the list.
        ArrayList<TadFodderItem> videos = getvMind(TextUtils.join("|", set));

        // Each still-needed vid with no returned item fires a vid-to-URL error for its order, if
        // vidMap has one.
        for (String vid : vids) {
            boolean found = false;
            for (TadFodderItem video : videos) {
                if (!TextUtils.isEmpty(vid) && vid.equals(video.vid)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                // vMind中找不到该vid对应的视频信息
                TadOrder order = vidMap.get(vid);
                SLog.d(TAG, "loadResource, vid to video error, vid: " + vid + ", order: " + order);
                if (order != null) {
                    EventCenter.getInstance().fireVidToUrlError(order);
                }
            }
        }

        if (!TadUtil.isEmpty(videos)) {
            Iterator<TadFodderItem> iterator = videos.iterator();
            while (iterator.hasNext()) {
                TadFodderItem video = iterator.next();
                if (!vids.contains(video.vid)) {
                    iterator.remove();
                }
            }
        }

        if (TadUtil.isEmpty(videos)) {
            SLog.d(TAG, "loadResource, videos is empty, return.");
            return;
        }

        // One-element arrays let the anonymous listener change the counter and flag; the counter
        // starts at the number of fetchers queued below.
        final int[] count = {videos.size()};
        final boolean[] hasCallback = {false};
        SLog.d(TAG, "loadResource, Video, video list size: " + videos.size());
        for (TadFodderItem video : videos) {
            TadFodderItem record = TadFodderItem.getRecord(video.vid);

            String name = getFileName(video.vid);    // 目标文件名
            String tmpName = getTmpFileName(video.vid);  // 临时文件名
            String sharedFileName = getSharedFileName(video.vid);

            // Example: a record with progress 40 whose final and .tmp files are both gone is
            // overwritten and restarted from the new item. A record with the same MD5
            // (case-insensitive) is kept, only refreshing its URL if it changed. A different MD5
            // overwrites the record. A vid with no record gets a new one inserted.
            if (record != null) {
                if (name != null && record.progress > 0
                        && !fileExists(name)
                        && !fileExists(tmpName)) {    // 有下载记录但目标文件和临时文件都不存在，重新记录
                    video.update();
                    record = video;
                } else if (TadUtil.isSameIgnoreCase(record.md5, video.md5)) {
                    if (!TadUtil.isSameIgnoreCase(record.url, video.url)) {    // 有新的url更新下记下
                        record.url = video.url;
                        record.updateUrl();
                    }
                } else {
                    video.update();
                    record = video;
                }
            } else {
                video.insert();
                record = video;
            }

            // The fetcher is given the reconciled record, so in the same-MD5 case it works from
            // the stored record rather than the fresh item; the literal 1 matches the value passed
            // to copyFileToSharedPathIfNecessary.
            TadFodderFetcher fetcher = new TadFodderFetcher(vidMap.get(record.vid),
                    record, name, tmpName, sharedFileName,
                    1, new TadFodderFetcher.OnTaskFinishListener() {
                @Override
                public void onTaskFinish(boolean isSuccess, String fileName) {
                    // Example with three videos: the count goes 3, 2, 1, 0, and only the last
                    // finish (success or not) notifies the listeners with 2. The flag blocks a
                    // second notification, but it is set only when at least one listener was
                    // present.
                    count[0]--;
                    SLog.d(TAG, "Video cache rest: " + count[0]);
                    if (count[0] < 1 && !hasCallback[0]) {
                        List<SplashManager.OnOrderCacheUpdateListener> listenerList =
                                SplashManager.getOnOrderCacheUpdateListenerList();
                        if (!TadUtil.isEmpty(listenerList)) {
                            for (SplashManager.OnOrderCacheUpdateListener listener : listenerList) {
                                if (listener != null) {
                                    listener.onCacheUpdate(2);
                                }
                            }
                            hasCallback[0] = true;
                        }
                    }
                }
            });

            TadHttpService.getInstance().addRunnableTask(fetcher);
            SLog.d(TAG, "loadResource, addRunnableTask Video, name: " + name + ", tmpName: " + tmpName);
        }
    }

    /**
     * Removes in place, through the iterator, each vid whose record reports finished and whose
     * private file exists.
     */
    private void filterDownloadedItem(ArrayList<String> vids) {
        if (TadUtil.isEmpty(vids)) {
            return;
        }

        Iterator<String> iterator = vids.iterator();
        // A throwable stops the scan; vids not yet checked stay in the list and will be fetched.
        try {
            while (iterator.hasNext()) {
                String vid = iterator.next();

                TadFodderItem record = TadFodderItem.getRecord(vid);
                if (record != null && record.isFinished(true)
                        && fileExists(getFileName(record.vid))) {
                    iterator.remove();

                    String name = getFileName(record.vid);
                    String sharedFileName = getSharedFileName(record.vid);
                    SLog.d(TAG, "filterDownloadedItem, video file is already downloaded,"
                            + " try copyFileToSharedPath");
                    TadFodderFetcher.copyFileToSharedPathIfNecessary(record.vid, 1,
                            sharedFileName, name);
                }
            }
        } catch (Throwable e) {
            SLog.e(TAG, "filterDownloadedItem error.", e);
        }
    }

    /**
     * Example: with path ".../tad_cache/splash_video/" and vid "abc", the result is
     * ".../tad_cache/splash_video/abc.mp4".
     */
    public String getFileName(String vid) {
        if (path == null) {
            return null;
        }

        return path + vid + suffix;
    }

    public String getTmpFileName(String vid) {
        String name = getFileName(vid);
        if (name == null) {
            return null;
        }

        return name + ".tmp";
    }

    public String getSharedFileName(String vid) {
        if (sharedPath == null) {
            return null;
        }

        return sharedPath + vid + suffix;
    }

    /**
     * Returns -3 when no record exists, -2 when the record is unfinished, 0 when no file name can
     * be formed, and otherwise whatever validateFileMd5 returns for the file and the record's MD5;
     * validateFile treats only 1 as valid.
     */
    public int validateFileForReason(String key, String name) {
        TadFodderItem video = TadFodderItem.getRecord(key);
        SLog.d(TAG, "validateFileForReason, video: " + video);
        if (video == null) {
            SLog.d(TAG, "key not found.");
            return -3;
        }
        if (!video.isFinished(true)) {
            SLog.d(TAG, "file not finished.");
            return -2;
        }

        // An empty name means the private cache file for key is checked.
        if (TextUtils.isEmpty(name)) {
            name = getFileName(key);
        }
        if (name == null) {
            SLog.d(TAG, "validate file name error, name: " + name);
            return 0;
        }

        return validateFileMd5(name, video.md5);
    }

    public int validateFileForReason(String key) {
        return validateFileForReason(key, null);
    }

    public boolean validateFile(String key) {
        return validateFileForReason(key) == 1;
    }

    /**
     * 判断当前设备能否用于播放视频，true:可以播放
     *
     * @return 系统设备等级不低于配置的设备等级时返回true
     */
    public boolean canPlayVideo() {
        // The stored or computed device level is compared with the level from TadConfig; an equal
        // level counts as able to play.
        return getSystemDeviceLevel() >= TadConfig.getInstance().getDeviceLevel();
    }

    private int getSystemDeviceLevel() {
        int level = SplashSharedPreferencesUtil.getInstance(TadUtil.CONTEXT).getSystemDeviceLevel();
        SLog.d(TAG, "getSystemDeviceLevel: " + level);

        // A stored 0 is treated as not yet known: the player level is computed once and persisted,
        // so later calls read it from preferences.
        if (level == 0) {
            level = VcSystemInfo.getPlayerLevel();
            SLog.d(TAG, "putSystemDeviceLevel: " + level);
            SplashSharedPreferencesUtil.getInstance(TadUtil.CONTEXT).putSystemDeviceLevel(level);
        }

        return level;
    }

    /**
     * 普通缓存视频是否存在
     *
     * @param vid 视频vid
     * @return 是否存在普通缓存视频
     */
    public boolean isFileExists(String vid) {
        // An empty vid returns false rather than checking a path like ".../.mp4".
        if (TextUtils.isEmpty(vid)) {
            return false;
        }
        String filePath = getFileName(vid);
        return fileExists(filePath);
    }

    /**
     * 共享视频是否存在
     *
     * @param vid 视频vid
     * @return 是否存在共享视频
     */
    public boolean isSharedFileExists(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return false;
        }
        String filePath = getSharedFileName(vid);
        return fileExists(filePath);
    }
}
